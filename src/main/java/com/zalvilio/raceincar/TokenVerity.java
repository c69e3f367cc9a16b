/*
 * Sends a signed, form-encoded POST and returns the body of a successful response as a string.
 * doPostRequest builds the body from a RequestParamsMap, writes it over an HttpURLConnection, and
 * hands the connection to getResponse. getResponse reads the body only when the status is 200. Any
 * failure is printed and yields "", so callers cannot tell an error apart from an empty reply.
 */
package com.zalvilio.raceincar;

import android.content.Context;

import com.onelinkads.rely.RelyLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *  token 验证
 */
public class TokenVerity {


    public static String doPostRequest(Context mContext, String url, RequestParamsMap params){
        RelyLog.showLogE(url);
        // Signing happens here and adds a "sign" entry to params, so the caller's map is changed
        // by this call.
        String postParams = params.getSignAndURLEncodeStr(mContext);
        RelyLog.showLogE(postParams);

        String responseStr = "";

        HttpURLConnection urlConnection = null;
        OutputStream out = null;
        DataOutputStream request = null;

        try {
            URL postUrl = new URL(url);
            urlConnection = (HttpURLConnection) postUrl.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // Both the connect timeout and the read timeout are 30000 ms, so a stalled server
            // fails the request after 30 s with the result "".
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            out = urlConnection.getOutputStream();
            request = new DataOutputStream(out);
            // getBytes() uses the platform default charset. The body is already percent-encoded,
            // so it is plain ASCII.
            request.write(postParams.getBytes());
            request.flush();

            // Reading the response code inside getResponse is what actually completes the request,
            // after the body has been flushed.
            responseStr = getResponse(urlConnection);
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            // The wrapper and the underlying stream are both closed. Closing twice is harmless,
            // and null streams are skipped.
            closeStream(out);
            closeStream(request);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return responseStr;
    }


    private static String getResponse(HttpURLConnection urlConnection){

        String responseStr = "";
        InputStream inStream = null;
        ByteArrayOutputStream arrayOutputStream = null;
        try{
            // Any status other than 200 (HTTP_OK) returns "", even for other 2xx codes. The code
            // is only logged.
            int code = urlConnection.getResponseCode();
            RelyLog.showLogE("HttpURLConnection responseCode : "+code);
            //code = 200 when success!
            if(code == HttpURLConnection.HTTP_OK){
                inStream = urlConnection.getInputStream();
                arrayOutputStream = new ByteArrayOutputStream();
                byte[] data = new byte[1024];
                int len = 0;
                // Reads in 1024-byte chunks until read returns -1 at end of stream.
                while( (len = inStream.read(data)) > 0){
                    arrayOutputStream.write(data, 0, len);
                }
                // The body is decoded as UTF-8, whatever charset the server declares.
                responseStr = new String(arrayOutputStream.toByteArray(),"utf-8");
                RelyLog.showLogE("response : ["+responseStr+"]");
            }
        }catch(IOException e){
            e.printStackTrace();
        }finally{
            closeStream(inStream);
            closeStream(arrayOutputStream);
        }
        return responseStr;
    }

    /**
     * Accepts null and swallows close errors, so cleanup in the finally blocks never throws.
     */
    private static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
