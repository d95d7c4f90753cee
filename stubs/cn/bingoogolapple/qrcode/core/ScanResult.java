// Replaces BGAQRCode's (cn.bingoogolapple.qrcode) ScanResult: the text a scanned frame gave.
package cn.bingoogolapple.qrcode.core;

public class ScanResult {
    public final String result;

    public ScanResult(String result) {
        this.result = result;
    }
}
