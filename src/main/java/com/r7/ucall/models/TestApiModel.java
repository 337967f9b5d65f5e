package com.r7.ucall.models;

/**
 * Answer of the server's test call: only the response code and the server time, which the client
 * compares with its own clock before signing in.
 */
public class TestApiModel extends BaseModel {
}
