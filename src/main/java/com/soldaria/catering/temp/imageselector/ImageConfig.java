/*
 * Carries the choices for one image pick from a screen to ImageSelectorActivity. It is
 * Serializable so it can travel as an intent extra. Builder fills a single ImageConfig whose
 * fields keep their defaults unless set: multi selection on, at most nine pictures, no earlier
 * paths and the folder named in filePath. The colour setters keep nothing and only return the
 * builder for chaining.
 */
package com.soldaria.catering.temp.imageselector;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Settings of one image selection, made with Builder. The title colours are not kept: the
 * system picker draws its own bar.
 */
public class ImageConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean mutiSelect = true;
    /**
     * The activity starts its result list from pathList, so this limit counts the earlier paths as
     * well as the new ones.
     */
    private int maxSize = 9;
    private ArrayList<String> pathList = new ArrayList<String>();
    private String filePath = "/ImageSelector/Pictures";
    private boolean showCamera;
    private int requestCode;

    public boolean isMutiSelect() {
        return mutiSelect;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /** Pictures already chosen; a multi selection adds to them. */
    public ArrayList<String> getPathList() {
        return pathList;
    }

    /** Folder (below the app's cache folder) where picked and taken pictures are stored. */
    public String getFilePath() {
        return filePath;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public static class Builder {
        /**
         * build hands back this same instance, so builder calls made after build still change the
         * returned config.
         */
        private final ImageConfig config = new ImageConfig();

        /** The loader is not kept: the system picker shows the pictures. */
        public Builder(ImageLoader imageLoader) {
        }

        public Builder steepToolBarColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            return this;
        }

        public Builder titleTextColor(int color) {
            return this;
        }

        /**
         * Single selection also makes the activity ignore pathList and return at most one picture.
         */
        public Builder singleSelect() {
            config.mutiSelect = false;
            return this;
        }

        public Builder mutiSelect() {
            config.mutiSelect = true;
            return this;
        }

        /**
         * The value is not checked. The activity stops adding pictures once its list, earlier
         * paths included, reaches this size.
         */
        public Builder mutiSelectMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder pathList(ArrayList<String> pathList) {
            // The list is copied, so later changes to the caller's list do not reach the config. A
            // null argument throws here.
            config.pathList = new ArrayList<String>(pathList);
            return this;
        }

        public Builder filePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        public Builder showCamera() {
            config.showCamera = true;
            return this;
        }

        public Builder requestCode(int requestCode) {
            config.requestCode = requestCode;
            return this;
        }

        public ImageConfig build() {
            return config;
        }
    }
}
