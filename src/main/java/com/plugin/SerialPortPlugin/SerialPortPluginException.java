/*
 * Checked exception whose message the serial plugin sends to JavaScript error callbacks.
 */
package com.plugin.SerialPortPlugin;

public class SerialPortPluginException extends Exception {
    public SerialPortPluginException() {
        super();
    }

    public SerialPortPluginException(String message) {
        super(message);
    }

}
