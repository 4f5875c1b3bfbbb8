/*
 * Stand-in for the vendor's serial-port driver (a JNI library that no reachable registry serves).
 * It opens the device file for reading and writing, without truncating it, under one descriptor,
 * so a tty, a pty, a FIFO or a plain file can stand for the port. The baud rate and flags, which
 * the real driver applies to the line, are not applied.
 */
package com.example.x6.serial;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class SerialPort {
    private final RandomAccessFile device;
    private final FileInputStream inputStream;
    private final FileOutputStream outputStream;

    public SerialPort(File device, int baudrate, int flags) throws IOException {
        if (!device.exists()) {
            throw new FileNotFoundException(device + " does not exist");
        }
        this.device = new RandomAccessFile(device, "rw");
        inputStream = new FileInputStream(this.device.getFD());
        outputStream = new FileOutputStream(this.device.getFD());
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void close() throws IOException {
        device.close();
    }
}
