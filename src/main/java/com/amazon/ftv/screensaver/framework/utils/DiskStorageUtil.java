package com.amazon.ftv.screensaver.framework.utils;

public interface DiskStorageUtil {
    /**
     * Byte multipliers: KILOBYTE is 1,024 and MEGABYTE 1,048,576.
     */
    int KILOBYTE = 1024;
    int MEGABYTE = 1024 * 1024;
    int BYTE = 1;

    /**
     * Returns the disk storage size.
     * @return size of the storage in bytes
     */
    long getDiskStorage();
}
