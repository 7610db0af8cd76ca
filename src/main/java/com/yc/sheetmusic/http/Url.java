package com.yc.sheetmusic.http;

public class Url {

    private static final String ip = System.getProperty("sheetmusic.api", "https://api.sheetmusic.example/api/v1/");


    public static final String yuepuList = ip + "yuepu-list";

}
