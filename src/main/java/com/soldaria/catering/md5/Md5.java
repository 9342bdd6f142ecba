package com.soldaria.catering.md5;

/**
 * The old screens' name for the MD5 helper; the work is done by temp.Md5.
 */
public class Md5 extends com.soldaria.catering.temp.Md5 {
}
