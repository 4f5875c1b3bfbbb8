/*
 * Stand-in for Huawei HMS Scan Kit's HmsScanAnalyzerOptions, which no reachable registry serves:
 * it only carries the scan types to the scan screen.
 */
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    public final int[] scanTypes;

    private HmsScanAnalyzerOptions(int[] scanTypes) {
        this.scanTypes = scanTypes;
    }

    public static class Creator {
        private int[] scanTypes;

        public Creator setHmsScanTypes(int... scanTypes) {
            this.scanTypes = scanTypes;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(scanTypes);
        }
    }
}
