package com.drabelio.webcontainer.web;

/** A page of the container, as the bridge plugins and managers see it. */
public interface H5Page {
    String getUrl();

    String getSessionId();

    void setTitle(String title);

    void hideBack();

    void showBack();

    void exit();
}
