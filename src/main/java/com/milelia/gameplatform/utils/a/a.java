package com.milelia.gameplatform.utils.a;

/**
 * Keeps the comment typed in the input dialog but not sent yet, for as long as the process runs:
 * a() is the shared instance, a(text) saves the draft and b() reads it back.
 */
public class a {

    private static a instance;

    private String comment = "";

    private a() {
    }

    public static synchronized a a() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    public void a(String comment) {
        this.comment = comment == null ? "" : comment;
    }

    public String b() {
        return comment;
    }
}
