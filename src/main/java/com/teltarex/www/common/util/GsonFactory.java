package com.teltarex.www.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson used for server requests and answers.
 */
public class GsonFactory {

    public static Gson newGson() {
        return new GsonBuilder()
                .disableHtmlEscaping()
                .create();
    }
}
