/*
 * Each method is one bit of an 8-bit mask; ALL sets every bit and QUERY is GET|POST.
 */
package com.prironia.durian.restapi.api;


public enum HttpMethod {
    ALL(0b11111111),
    CONNECT(0b00000001),
    HEAD(0b00000010),
    OPTIONS(0b00000100),
    TRACE(0b00001000),
    PUT(0b00010000),
    DELETE(0b00100000),
    GET(0b01000000),
    POST(0b10000000),
    QUERY(0b11000000);

    private int digit = 0;

    HttpMethod(int digit){
        this.digit = digit;
    }

    public int getDigit(){
        return this.digit;
    }

    /**
     * ANDs this constant's bits with a caller mask; non-zero means overlap, e.g.
     * QUERY.getMethod(GET.getDigit()) gives 0b01000000.
     */
    public int getMethod(int method){
        return this.digit & method;
    }

}
