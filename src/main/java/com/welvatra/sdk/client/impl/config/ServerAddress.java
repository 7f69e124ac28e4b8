package com.welvatra.sdk.client.impl.config;

public class ServerAddress {
    private int timeout;
    private String host;
    private short port;
    private short backupPort;
    private short extraPort;
    private short extraBackupPort;
    private String rawAddress;
    private String suffix;

    // Expected format: host:port:backupPort[:extraPort:extraBackupPort[:suffix]]
    public ServerAddress(String url) {
        timeout = 5000;
        String[] addressArray = url.split(":");
        if (addressArray.length <= 2) throw new RuntimeException("地址格式错误"); else this.host = addressArray[0];
        try {
            this.port = Short.parseShort(addressArray[1]);
            this.backupPort = Short.parseShort(addressArray[2]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw new RuntimeException("端口号错误");
        }

        if (addressArray.length > 4)
            try {
                this.extraBackupPort = Short.parseShort(addressArray[4]);
                this.extraPort = Short.parseShort(addressArray[3]);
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

    public short getBackupPort() {
        return backupPort;
    }

    public short getPort() {
        return port;
    }

    public short getExtraBackupPort() {
        return extraBackupPort;
    }

    public short getExtraPort() {
        return extraPort;
    }

    public int getTimeout() {
        return timeout;
    }

}
