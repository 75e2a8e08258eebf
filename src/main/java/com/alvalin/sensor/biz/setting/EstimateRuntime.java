/*
 * Estimates how long a sensor logging setup can keep running, as the smaller of a battery-based
 * figure and a ram-based figure. The Builder fills one private instance, applies defaults and
 * validates it in build. estimateRunningTime then combines two estimates:
 * estimateRunningTimeByBattery, which gets remaining capacity from getCapacity's table (directly
 * or through standbyTime), and estimateRunningTimeByConfig, which divides the ram budget by a cost
 * that uses getAccuracy. Elapsed sampling history is subtracted from the ram figure only.
 * getBatteryPercent is a separate static mapping from the same battery reading to a percentage.
 */
package com.alvalin.sensor.biz.setting;

public class EstimateRuntime {
    /**
     * Starting values for the fields below; build also restores battery, ram, DPD, ratio and
     * ACTIVE to these when they are zero or negative, but accelerateRam keeps whatever was set.
     */
    private static final int DEFAULT_BATTERY = 3000;
    private static final int DEFAULT_RAM = 8000;
    private static final int DEFAULT_DPD = 20;
    private static final int DEFAULT_RATIO = 45;
    private static final int DEFAULT_ACC_RAM = 600;
    private static final int DEFAULT_ACTIVE = 150;

    /**
     * Sensor switches and intervals; every use multiplies an interval by 60, and each count times
     * its interval gives elapsed time that is subtracted from the ram estimate.
     */
    private boolean isTempEnable;
    private boolean isHumidityEnable;
    private boolean isAccelerateEnable;
    private int tempInterval;
    private int humidityInterval;
    private int temperatureCount;
    private int humidityCount;
    /**
     * The bounds only feed getAccuracy; when temperature is enabled, build limits them to
     * -400..850 with validMinimum <= validMaximum.
     */
    private int validMinimum;
    private int validMaximum;

    /**
     * battery indexes the capacity table, ram is the budget spent in estimateRunningTimeByConfig,
     * DPD and ACTIVE are the two draws averaged per cycle, ratio is a percentage, and
     * accelerateRam comes off ram when acceleration is on.
     */
    private int battery = DEFAULT_BATTERY;
    private long ram = DEFAULT_RAM;
    private int ACTIVE = DEFAULT_ACTIVE;
    private int DPD = DEFAULT_DPD;
    private int ratio = DEFAULT_RATIO;
    private int accelerateRam = DEFAULT_ACC_RAM;

    /**
     * Private: instances come only from Builder.build.
     */
    private EstimateRuntime() {
    }

    /**
     * Maps a battery reading to 0..100 in four linear segments whose drops, 58, 24, 12 and 6
     * points, add up to 100. Readings of 3000 or more give 100. Integer division truncates: 2950
     * gives 100 - 50*58/100 = 71, and 2820 gives 42 - 80*24/160 = 30.
     */
    public static int getBatteryPercent(int battery) {


        if (battery >= 3000) {
            return 100;
        }

        if (battery > 2900) {
            return 100 - (3000 - battery) * 58 / 100;
        }

        if (battery > 2740) {
            return 100 - 58 - (2900 - battery) * 24 / 160;
        }

        if (battery > 2440) {
            return 100 - 58 - 24 - (2740 - battery) * 12 / 300;
        }

        if (battery > 2100) {
            return 100 - 58 - 24 - 12 - (2440 - battery) * 6 / 340;
        }
        // Readings of 2100 or below give 0; just above, 2101 gives 6 - 339*6/340 = 1.
        return 0;
    }

    /**
     * 电池电量和剩余可放电容量对应表
     */
    private static final int[] batteryKeys = {
            2930, 2920, 2910, 2900, 2890, 2880, 2870,
            2860, 2850, 2840, 2830, 2820, 2810, 2800, 2790, 2780, 2770, 2760, 2750, 2740,
            2730, 2720, 2710, 2700, 2690, 2680, 2670, 2660, 2650, 2640, 2630, 2620, 2610,
            2600, 2590, 2580, 2570, 2560, 2550, 2540, 2530, 2520, 2510, 2500, 2490, 2480,
            2470, 2460, 2450, 2440, 2430, 2420, 2410, 2400, 2390, 2380, 2370, 2360, 2350,
            2340, 2330, 2320, 2310, 2300, 2290, 2280,
            2270, 2260, 2250, 2240, 2230, 2220, 2210,
            2200, 2190, 2180, 2170, 2160, 2150, 2140, 2130, 2120, 2110, 2100,
            2090, 2080, 2070, 2060, 2050, 2040, 2030, 2020, 2010, 2000};
    /**
     * Paired by index with batteryKeys, which steps down by 10 from 2930 to 2000. Both arrays hold
     * 94 entries and must stay the same length, because getCapacity uses positions found in
     * batteryKeys to index this array. The last entry is 0, so readings below the table give zero
     * capacity.
     */
    private static final double[] capacityValues = {
            201.93, 201.93, 201.89, 201.49, 201.29, 200.57, 198.70,
            184.53, 170.19, 158.73, 147.80, 131.08, 113.77, 101.28, 100.96, 88.75, 93.41, 85.66, 82.83, 77.26,
            72.68, 64.62, 62.04, 57.52, 49.65, 45.25, 43.01, 42.85, 38.97, 35.80, 33.69, 33.55, 30.60,
            29.53, 25.86, 24.20, 24.08, 22.68, 20.70, 19.51, 18.88, 17.71, 16.24, 16.12, 15.03,
            14.40, 13.84, 12.85, 12.67, 12.32, 11.24, 10.83, 10.52, 10.10, 9.54, 9.17, 8.91,
            8.40, 8.03, 7.73, 7.46, 7.35, 6.61, 6.29, 6.10, 5.73, 5.52, 5.21,
            5.15, 4.60, 4.43, 4.26, 3.88, 3.68, 3.52, 3.35, 3.07, 2.87, 2.65,
            2.50, 2.29, 2.11, 1.92, 1.80, 1.55, 1.33, 1.20, 1.00, 0.95, 0.65,
            0.51, 0.33, 0.17, 0
    };

    /**
     * Scans the descending keys for an exact match or for the first key below the reading, then
     * picks whichever of that key and the one above it is nearer, with ties going to the higher
     * key. For example, 2915 is 5 from both 2920 and 2910 and returns 201.93, while 2913 is nearer
     * 2910 and returns 201.89.
     */
    private static double getCapacity(int battery) {
        int keyIndex = -1;
        int keyCount = batteryKeys.length;
        for (int i = 0; i < keyCount; ++i) {
            if (battery == batteryKeys[i]) {
                keyIndex = i;
                break;
            }
            if (battery > batteryKeys[i]) {
                // 取距离最近的档位
                if (i > 0) {
                    if (batteryKeys[i - 1] - battery <= battery - batteryKeys[i]) {
                        keyIndex = i - 1;
                    } else {
                        keyIndex = i;
                    }
                } else {
                    // A reading above the top key, 2930, clamps to the first entry.
                    keyIndex = 0;
                }
                break;
            }
        }

        // No key was at or below the reading, meaning it is under 2000, so the last entry (0) is
        // used.
        if (keyIndex == -1) {
            keyIndex = keyCount - 1;
        }
        return capacityValues[keyIndex];
    }

    /**
     * Divides the ram budget by the summed cost of each enabled sensor. With neither sensor
     * enabled it returns Integer.MAX_VALUE, so the battery estimate decides. Example: ratio 45,
     * bounds 0..100 (accuracy 7), tempInterval 5, humidity off, ram 8000 gives a cost of
     * 0.45*7/2400 = 0.0013125 and a result of about 6,095,238.
     */
    private long estimateRunningTimeByConfig() {
        if (!(isTempEnable || isHumidityEnable)) {
            return Integer.MAX_VALUE;
        }

        float temperature_cost = 0;
        if (isTempEnable) {
            int accuracy = getAccuracy(validMinimum, validMaximum);
            float tempWriteRatio = ratio * 1.0f / 100;
            // build rejects non-positive intervals for enabled sensors, so neither divisor here
            // can be zero.
            temperature_cost = tempWriteRatio * accuracy / (tempInterval * 8 * 60);
        }

        float humidity_cost = 0;
        if (isHumidityEnable) {
            // Humidity cost depends only on its interval, not on bounds or ratio.
            float humidityInc = 1.0f / (humidityInterval * 60);
            humidity_cost = humidityInc;
        }

        float max_cost = temperature_cost + humidity_cost;
        // The boolean becomes 0 or 1, so accelerateRam is subtracted only when acceleration is
        // enabled.
        long config_ram = ram - (isAccelerateEnable ? 1 : 0) * accelerateRam;
        return (long) (config_ram / max_cost);
    }

    /**
     * Averages the draw over one cycle of the shortest enabled interval, using ACTIVE for 0.3 of
     * the cycle and DPD for the rest, then divides scaled capacity by that average. With defaults,
     * battery 3000 (capacity 201.93) and a 1-minute interval, the average is (20*59.7 +
     * 150*0.3)/60 = 20.65, giving about 35.2 million.
     */
    private long estimateRunningTimeByBattery() {
        long totalTime = standbyTime();
        int smallerInterval;
        if (isTempEnable && isHumidityEnable) {
            smallerInterval = Math.min(tempInterval, humidityInterval);
        } else if (isTempEnable) {
            smallerInterval = tempInterval;
        } else if (isHumidityEnable) {
            smallerInterval = humidityInterval;
        } else {
            return totalTime;
        }

        // Builder rejects non-positive intervals for enabled sensors, so this only guards the
        // division below.
        if (smallerInterval == 0) {
            return totalTime;
        }

        int smallerIntervalInSecond = smallerInterval * 60;
        float accelerateTime = 0.3f;
        float runningCurrent = DPD * (smallerIntervalInSecond - accelerateTime) + ACTIVE * accelerateTime;
        float averageCurrent = runningCurrent / smallerIntervalInSecond;
        return (long) (getCapacity(battery) * 1000 / averageCurrent * 3600);
    }

    /**
     * Time when only DPD is drawn: capacity times 1000, divided by DPD, times 3600; capacity
     * 201.93 and DPD 20 give 36,347,400.
     */
    private long standbyTime() {
        double capacity = getCapacity(battery);
        double capacityInmAS = capacity * 1000;
        long standby = (long) (capacityInmAS / DPD * 3600);
        return standby;
    }

    /**
     * Returns the smaller of the battery estimate and the ram estimate minus elapsed history, with
     * the result clamped at 0. With no sensor enabled, the ram estimate is Integer.MAX_VALUE and
     * there is no history, so the result is the standby time. Example: a ram estimate of 6,095,238
     * with tempInterval 5 and temperatureCount 1000 gives 6,095,238 - 300,000 = 5,795,238, which
     * is then compared with the battery figure.
     */
    public long estimateRunningTime() {
        //根据电池电量和放电电流信息得到的时间
        long battery_time = estimateRunningTimeByBattery();
        //根据配置信息计算得到的
        long ram_time = estimateRunningTimeByConfig();

        //根据已进行时间和剩余存储计算得到的
        long temperatureDiff = 0;
        long humidityDiff = 0;
        // Counts add history only for enabled sensors and only when positive.
        if (isTempEnable && temperatureCount > 0) {
            temperatureDiff = tempInterval * temperatureCount * 60;
        }

        if (isHumidityEnable && humidityCount > 0) {
            humidityDiff = humidityInterval * humidityCount * 60;
        }

        // The longer of the two spans is used, not their sum.
        long historyTime = Math.max(temperatureDiff, humidityDiff);
        long historyBesidesTime = ram_time - historyTime;
        // History longer than the ram estimate yields 0 rather than a negative time.
        if (historyBesidesTime < 0) {
            historyBesidesTime = 0;
        }
        long historyBesidesInfiniteTime = historyBesidesTime;

        long min = Math.min(battery_time, historyBesidesInfiniteTime);
        return min;
    }

    /**
     * Returns the number of bits needed for maximum - minimum + 1 distinct values, that is
     * ceil(log2), floored at 5 and capped at 11. For example, -400..850 spans 1251 values and
     * gives 11, while 0..100 spans 101 and gives 7.
     */
    private int getAccuracy(int minimum, int maximum) {
        int diff = maximum - minimum + 1;
        if (diff <= 32) {
            return 5;
        }
        if (diff <= 64) {
            return 6;
        }
        if (diff <= 128) {
            return 7;
        }
        if (diff <= 256) {
            return 8;
        }
        if (diff <= 512) {
            return 9;
        }
        if (diff <= 1024) {
            return 10;
        }
        return 11;
    }


    /**
     * Writes into one EstimateRuntime created up front; build returns that same instance, so
     * setters called after build still change it.
     */
    public static class Builder {
        private EstimateRuntime estimate = new EstimateRuntime();

        public Builder setTempEnable(boolean enable) {
            estimate.isTempEnable = enable;
            return this;
        }

        public Builder setHumidityEnable(boolean enable) {
            estimate.isHumidityEnable = enable;
            return this;
        }

        public Builder setAccelerateEnable(boolean enable) {
            estimate.isAccelerateEnable = enable;
            return this;
        }

        public Builder setTempInterval(int interval) {
            estimate.tempInterval = interval;
            return this;
        }

        public Builder setHumidityInterval(int interval) {
            estimate.humidityInterval = interval;
            return this;
        }

        public Builder setTemperatureCount(int count) {
            estimate.temperatureCount = count;
            return this;
        }

        public Builder setHumidityCount(int count) {
            estimate.humidityCount = count;
            return this;
        }

        public Builder setValidMinimum(int minimum) {
            estimate.validMinimum = minimum;
            return this;
        }

        public Builder setValidMaximum(int maximum) {
            estimate.validMaximum = maximum;
            return this;
        }

        public Builder setBattery(int battery) {
            estimate.battery = battery;
            return this;
        }

        public Builder setDPD(int DPD) {
            estimate.DPD = DPD;
            return this;
        }

        public Builder setRam(long ram) {
            estimate.ram = ram;
            return this;
        }

        public Builder setRatio(int ratio) {
            estimate.ratio = ratio;
            return this;
        }

        public Builder setAccelerateRam(int accelerateRam) {
            estimate.accelerateRam = accelerateRam;
            return this;
        }

        public Builder setACTIVE(int ACTIVE) {
            estimate.ACTIVE = ACTIVE;
            return this;
        }

        /**
         * Replaces non-positive battery, DPD, ACTIVE, ram and ratio with defaults, then checks
         * sensor fields only for enabled sensors, so a disabled sensor may keep zero or
         * out-of-range values.
         */
        public EstimateRuntime build() throws IllegalArgumentException {
            if (estimate.battery <= 0) {
                estimate.battery = DEFAULT_BATTERY;
            }
            if (estimate.DPD <= 0) {
                estimate.DPD = DEFAULT_DPD;
            }
            if (estimate.ACTIVE <= 0) {
                estimate.ACTIVE = DEFAULT_ACTIVE;
            }
            if (estimate.ram <= 0) {
                estimate.ram = DEFAULT_RAM;
            }
            if (estimate.ratio <= 0) {
                estimate.ratio = DEFAULT_RATIO;
            }

            // These checks keep getAccuracy's span at least 1 and the divisor in
            // estimateRunningTimeByConfig non-zero.
            if (estimate.isTempEnable) {
                if (estimate.tempInterval <= 0) {
                    throw new IllegalArgumentException("error: tempInterval <= 0");
                }
                if (estimate.validMinimum < -400) {
                    throw new IllegalArgumentException("error: validMinimum < -400");
                }
                if (estimate.validMaximum > 850) {
                    throw new IllegalArgumentException("error:validMaximum > 850");
                }
                if (estimate.validMinimum > estimate.validMaximum) {
                    throw new IllegalArgumentException("error: validMinimum > validMaximum");
                }
            }

            if (estimate.isHumidityEnable) {
                if (estimate.humidityInterval <= 0) {
                    throw new IllegalArgumentException("error: humidityInterval <= 0");
                }
            }
            return estimate;
        }
    }
}
