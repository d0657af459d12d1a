/*
 * Holds one brand's permission guide: a brand name, a summary and an ordered list of steps, each
 * pairing an image file name with its caption. Only the steps can be read from outside, through
 * getSteps and the step getters.
 */
package com.melvoria.housekeeper.ui.activity.permission;

import java.util.List;

public class PermissionGuide {
    private String brand;
    private String summary;
    private List<GuideStep> steps;



    public PermissionGuide(String brand, String summary, List<GuideStep> steps) {
        this.brand = brand;
        this.summary = summary;
        this.steps = steps;
    }

    public List<GuideStep> getSteps() {
        return steps;
    }

    public static class GuideStep {
        private String imageName;
        private String text;

        public GuideStep(String imageName, String text) {
            this.imageName = imageName;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getImageName() {
            return imageName;
        }
    }
}
