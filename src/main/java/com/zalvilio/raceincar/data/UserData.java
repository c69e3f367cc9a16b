package com.zalvilio.raceincar.data;

/**
 * The player's data, held by MainActivity.userData.
 */
public class UserData {
}
