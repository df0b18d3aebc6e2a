/*
 * decode returns the string's bytes in the platform default charset, and encode returns the very
 * array it was given, so neither call changes any byte.
 */
package com.mivavex.roltv;

/**
 * The codec of the strings that the app keeps from a reader (the config file's path, the config and notice
 * addresses, the ad unit ids). Those strings stay hidden: this passes bytes through and decodes nothing.
 */
final class StringDecoder {

    static byte[] decode(String encoded) {
        return encoded.getBytes();
    }

    static byte[] encode(byte[] plain) {
        return plain;
    }
}
