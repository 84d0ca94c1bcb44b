/*
 * Configuration holder with one int, shareIntergal, and a list of IntegralValue rows; each row
 * carries two int points, an item name, an int type id and a title. The class only stores and
 * returns values. It does not check that minPoint is at most maxPoint or that the list is in any
 * order.
 */
package com.valrario.android.mvp.model;

import java.util.List;

public class FreeActivityConfig {

    private int shareIntergal;
    /**
     * Null until setIntegralValues runs. The getter returns the same list reference, so a caller's
     * changes to the list are seen here.
     */
    private List<IntegralValue> integralValues;

    public int getShareIntergal() {
        return shareIntergal;
    }

    public void setShareIntergal(int shareIntergal) {
        this.shareIntergal = shareIntergal;
    }

    public List<IntegralValue> getIntegralValues() {
        return integralValues;
    }

    public void setIntegralValues(List<IntegralValue> integralValues) {
        this.integralValues = integralValues;
    }

    /**
     * Static nested class, so rows can be built without an outer FreeActivityConfig instance.
     */
    public static class IntegralValue {

        private int minPoint;
        private int maxPoint;
        private String upGradeItemName;
        private int typeId;
        private String titleName;

        public int getMinPoint() {
            return minPoint;
        }

        public void setMinPoint(int minPoint) {
            this.minPoint = minPoint;
        }

        public int getMaxPoint() {
            return maxPoint;
        }

        public void setMaxPoint(int maxPoint) {
            this.maxPoint = maxPoint;
        }

        public String getUpGradeItemName() {
            return upGradeItemName;
        }

        public void setUpGradeItemName(String upGradeItemName) {
            this.upGradeItemName = upGradeItemName;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }
    }
}
