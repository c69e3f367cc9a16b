/*
 * Collects request parameters as a TreeMap, so they are kept sorted by key and empty values are
 * dropped. It turns them into a signed form body: getSignAndURLEncodeStr first computes an MD5
 * sign over the sorted "key=value" pairs plus the client secret and stores it under "sign". It
 * then URL-encodes every value, sign included, into one "&"-joined string. Call it only after all
 * other parameters are put, because it adds the sign entry itself.
 */
package com.zalvilio.raceincar;

import android.content.Context;
import android.text.TextUtils;

import com.onelinkads.rely.RelyUtil;
import com.onelinkads.rely.util.MessageDigestHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;
import java.util.TreeMap;

/**
 * 过滤Treemap中value为空的键值对
 * 字符顺排序，MD5字典排序
 */
public class RequestParamsMap extends TreeMap<String,String>{

    private static final long serialVersionUID = 1497924465313023729L;
    private static final String SIGN = "sign";

    @Override
    public String put(String key, String value) {
        // Null or empty values are never stored, and "" is returned in place of the previous
        // value. This means an empty put cannot overwrite or remove a key that is already set.
        if(!TextUtils.isEmpty(value)){
            return super.put(key, value);
        }
        return "";
    }

    /**
     * 获取加密后的签名字段
     */
    private String getSign(Context mContext){
        StringBuilder stringBuilder = new StringBuilder();
        Set<String> set = this.keySet();
        for(String key:set){
            // Values are joined raw, without URL encoding, in TreeMap key order. For example,
            // {b=2, a=1} gives "a=1&b=2&".
            stringBuilder.append(key+"="+this.get(key)+"&");
        }
        // Removes the trailing "&", so "a=1&b=2&" becomes "a=1&b=2". The client secret is then
        // appended directly, with no separator, before hashing.
        String str = stringBuilder.deleteCharAt(stringBuilder.length()-1).toString();
        str = MessageDigestHelper.MD5_DIGEST_HEX(str+RelyUtil.getOneLinkAdsGameClientSecret(mContext));
        return str;
    }

    public String getSignAndURLEncodeStr(Context mContext){
        String str = "";
        StringBuilder stringBuilder = new StringBuilder();
        // The sign is computed before it is inserted, so it covers only the other keys. Once
        // inserted, TreeMap ordering places "sign" among them alphabetically in the encoded
        // output.
        put(SIGN, getSign(mContext));

        Set<String> set = this.keySet();
        try {
            for(String key:set){
                // Values are percent-encoded as UTF-8, while keys are appended unencoded.
                String value = URLEncoder.encode(this.get(key), "utf-8");
                stringBuilder.append(key+"="+value+"&");
            }
            str = stringBuilder.deleteCharAt(stringBuilder.length()-1).toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If UTF-8 encoding fails, this returns "" rather than a partial body.
        return str;
    }

}
