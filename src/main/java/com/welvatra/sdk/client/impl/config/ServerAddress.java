/*
 * Parses a colon-separated server address into a host, two required ports and, optionally, two
 * more ports and a suffix, all read back through getters. Parsing happens once in the constructor,
 * which throws a RuntimeException when there are too few parts or a port is not a number.
 */
package com.welvatra.sdk.client.impl.config;

public class ServerAddress {
    private int timeout;
    private String host;
    private int port;
    private int backupPort;
    private int extraPort;
    private int extraBackupPort;
    private String rawAddress;
    private String suffix;

    // Expected format: host:port:backupPort[:extraPort:extraBackupPort[:suffix]]
    public ServerAddress(String url) {
        // The timeout is fixed at 5000 and is never taken from the address text.
        timeout = 5000;
        String[] addressArray = url.split(":");
        // At least three parts are required; "h:80" splits into two parts and is rejected.
        if (addressArray.length <= 2) throw new RuntimeException("地址格式错误"); else this.host = addressArray[0];
        try {
            this.port = Integer.parseInt(addressArray[1]);
            this.backupPort = Integer.parseInt(addressArray[2]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw new RuntimeException("端口号错误");
        }

        // The extra ports are read only when a fifth part exists: with "h:1:2:3" the fourth part
        // is ignored and both extra ports stay 0.
        if (addressArray.length > 4)
            try {
                this.extraBackupPort = Integer.parseInt(addressArray[4]);
                this.extraPort = Integer.parseInt(addressArray[3]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                throw new RuntimeException("端口号错误");
            }
        if (addressArray.length > 5) this.suffix = addressArray[5];
        this.rawAddress = url;
    }

    public String getHost() {
        return host;
    }

    public int getBackupPort() {
        return backupPort;
    }

    public int getPort() {
        return port;
    }

    public int getExtraBackupPort() {
        return extraBackupPort;
    }

    public int getExtraPort() {
        return extraPort;
    }

    public int getTimeout() {
        return timeout;
    }

}
