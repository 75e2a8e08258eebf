/*
 * Holds the settings for a sensor configuration: verify code, account, temperature and humidity
 * schedules, temperature bounds and acceleration. Values are set only through the nested Builder,
 * which fills one private instance and validates it in build. build throws
 * IllegalArgumentException on the first rule that fails, and the outer class exposes getters only.
 * Temperature and humidity fields are checked only when that sensor is enabled, and build applies
 * no rule to the acceleration fields.
 */
package com.alvalin.sensor.biz.setting;

public class SettingParam {

    // basic info
    private String account;
    /**
     * build requires a non-null verifyCode of exactly 4 characters; account may be null but no
     * longer than 60 characters.
     */
    private String verifyCode;

    // temperature info
    private boolean isTempEnable;
    /**
     * When temperature is enabled, interval must be positive and startDelay and runningTime must
     * be non-negative; otherwise these values are stored as given.
     */
    private int interval;
    private int startDelay;
    private int runningTime;
    /**
     * Float bounds limited to -40..85, with validMinimum strictly below validMaximum.
     * EstimateRuntime takes int bounds whose limits are ten times these and accepts equal bounds.
     */
    private float validMinimum;
    private float validMaximum;

    // humidity info
    private boolean isHumidityEnable;
    /**
     * Humidity schedule, checked like the temperature one and only when humidity is enabled.
     */
    private int humidityInterval;
    private int humidityStartDelay;
    private int humidityRunningTime;

    // accelerate info
    private boolean isAccelerateEnable;
    /**
     * build applies no rule to acceleration fields, so this can be null even when acceleration is
     * enabled.
     */
    private AccelerateType accelerateType;

    /**
     * Private: instances come only from Builder.build.
     */
    private SettingParam() {
    }

    public AccelerateType getAccelerateType() {
        return accelerateType;
    }

    public String getAccount() {
        return account;
    }

    public int getHumidityInterval() {
        return humidityInterval;
    }

    public int getHumidityRunningTime() {
        return humidityRunningTime;
    }

    public int getHumidityStartDelay() {
        return humidityStartDelay;
    }

    public int getInterval() {
        return interval;
    }

    public int getRunningTime() {
        return runningTime;
    }

    public int getStartDelay() {
        return startDelay;
    }

    public float getValidMaximum() {
        return validMaximum;
    }

    public float getValidMinimum() {
        return validMinimum;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public boolean isAccelerateEnable() {
        return isAccelerateEnable;
    }

    public boolean isHumidityEnable() {
        return isHumidityEnable;
    }

    public boolean isTempEnable() {
        return isTempEnable;
    }

    /**
     * Writes straight into one SettingParam created up front; build returns that same object, so
     * later setter calls still change it.
     */
    public static class Builder {
        private SettingParam param = new SettingParam();

        public Builder setVerifyCode(String verifyCode) {
            param.verifyCode = verifyCode;
            return this;
        }

        public Builder setAccount(String account) {
            param.account = account;
            return this;
        }

        public Builder setTempEnable(boolean enable) {
            param.isTempEnable = enable;
            return this;
        }

        public Builder setInterval(int interval) {
            param.interval = interval;
            return this;
        }

        public Builder setStartDelay(int startDelay) {
            param.startDelay = startDelay;
            return this;
        }

        public Builder setRunningTime(int runningTime) {
            param.runningTime = runningTime;
            return this;
        }

        public Builder setValidMinimum(float validMinimum) {
            param.validMinimum = validMinimum;
            return this;
        }

        public Builder setValidMaximum(float validMaximum) {
            param.validMaximum = validMaximum;
            return this;
        }

        public Builder setHumidityEnable(boolean enable) {
            param.isHumidityEnable = enable;
            return this;
        }

        public Builder setHumidityInterval(int interval) {
            param.humidityInterval = interval;
            return this;
        }

        public Builder setHumidityStartDelay(int startDelay) {
            param.humidityStartDelay = startDelay;
            return this;
        }

        public Builder setHumidityRunningTime(int runningTime) {
            param.humidityRunningTime = runningTime;
            return this;
        }

        public Builder setAccelerateEnable(boolean enable) {
            param.isAccelerateEnable = enable;
            return this;
        }

        public Builder setAccelerateType(AccelerateType accelerateType) {
            param.accelerateType = accelerateType;
            return this;
        }

        /**
         * Checks run in order and stop at the first failure: verify code, account length, then the
         * temperature and humidity blocks. Within the temperature block, the ordering check comes
         * before the range checks, so min 90 with max 80 reports validMinimum>=validMaximum.
         */
        public SettingParam build() throws IllegalArgumentException {
            if (param.verifyCode == null || param.verifyCode.length() != 4) {
                throw new IllegalArgumentException("error:verify code length != 4");
            }

            // A null account passes; only a non-null one is length-checked.
            if (param.account != null && param.account.length() > 60) {
                throw new IllegalArgumentException("error:verify code length > 60");
            }

            if (param.isTempEnable) {
                if (param.interval <= 0) {
                    throw new IllegalArgumentException("interval >= 0 required but it was " + param.interval);
                }
                if (param.startDelay < 0) {
                    throw new IllegalArgumentException("error:startDelay<0");
                }
                if (param.runningTime < 0) {
                    throw new IllegalArgumentException("error:runningTime<0");
                }

                // Equal bounds fail here too, because the test is >=.
                if (param.validMinimum >= param.validMaximum) {
                    throw new IllegalArgumentException("error:validMinimum>=validMaximum");
                }

                if (param.validMinimum < -40) {
                    throw new IllegalArgumentException("error:validMinimum<-40");
                }

                if (param.validMaximum > 85) {
                    throw new IllegalArgumentException("error:validMaximum>85");
                }

            }

            // Same interval and non-negativity rules as temperature, without bound checks, since
            // there are no humidity bounds.
            if (param.isHumidityEnable) {
                if (param.humidityInterval <= 0) {
                    throw new IllegalArgumentException("humidityInterval >= 0 required but it was " + param.humidityInterval);
                }
                if (param.humidityStartDelay < 0) {
                    throw new IllegalArgumentException("error:humidityStartDelay<0");
                }
                if (param.humidityRunningTime < 0) {
                    throw new IllegalArgumentException("error:humidityRunningTime<0");
                }
            }
            return param;
        }
    }
}
