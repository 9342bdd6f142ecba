/*
 * Adds nothing to NewsImgInfo except its own type and a fixed serialVersionUID for Java
 * serialization.
 */
package com.soldaria.catering.information.bean;

import com.soldaria.catering.bean.NewsImgInfo;

/**
 * Image of an InformationVideo (path, content).
 */
public class InformationVideoImg extends NewsImgInfo {
    private static final long serialVersionUID = 1L;
}
