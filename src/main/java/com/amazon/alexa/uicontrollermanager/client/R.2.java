package com.amazon.alexa.uicontrollermanager.client;

final public class R {
    private R() { }
}
