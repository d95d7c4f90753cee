/*
 * Map outlines from the server. data holds two lists of areas, city outlines and engineer ranges,
 * each area being a list of latitude and longitude points. The two point classes have the same two
 * fields but are separate types, one per list.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.List;

/**
 * Map outline points: each inner list is one area (city or engineer range).
 */
public class MapPointBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The outer list holds areas and the inner list one area's points, in the order the server
         * sends them.
         */
        private List<List<CityPointsBean>> cityPoints;
        private List<List<EngineerPointsBean>> engineerPoints;

        public List<List<CityPointsBean>> getCityPoints() {
            return cityPoints;
        }

        public List<List<EngineerPointsBean>> getEngineerPoints() {
            return engineerPoints;
        }

        public static class CityPointsBean {
            /**
             * Latitude and longitude in degrees, as doubles.
             */
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }

        public static class EngineerPointsBean {
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }
    }
}
