/*
 * Holds only the file's id as a public long, 0 until set.
 */
package com.belvivia.mechanic_base.bean.common;

/**
 * Uploaded file, as returned by uploadFileAws.
 */
public class AwsFileBean {
    public long id;
}
