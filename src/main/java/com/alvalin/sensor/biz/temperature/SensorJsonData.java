/*
 * Holds one sensor upload as a tree of mutable beans with no logic beyond getters, setters,
 * counters and toString. The root carries three reading groups (temperature, humidity,
 * acceleration), each with a list of timestamped samples, raw strings and a signature, plus a
 * combined signature and a DeviceConfigBean describing the device, its GPS fix, the operator and
 * per-channel sampling settings. Reading groups and configuration groups reuse the class names
 * TemperatureBean, HumidityBean and AcceleratorBean, and Java scoping decides which one each field
 * gets. Nothing here validates, links or copies values: whatever a caller or mapper sets is stored
 * and returned as is.
 */
package com.alvalin.sensor.biz.temperature;

import java.util.List;

/**
 * Root of the payload; inside this class the simple names AcceleratorBean, HumidityBean and
 * TemperatureBean resolve to the top-level member classes holding sample lists, not to the
 * same-named configuration classes nested in DeviceConfigBean.
 */
public class SensorJsonData {
    private AcceleratorBean accelerator;
    private DeviceConfigBean deviceConfig;
    private HumidityBean humidity;
    /**
     * Accessors keep the underscore spelling, so JavaBeans-style introspection exposes this as the
     * property "signature_all"; renaming the getter or setter changes that property name.
     */
    private String signature_all;
    private TemperatureBean temperature;

    public AcceleratorBean getAccelerator() { return this.accelerator; }
    public DeviceConfigBean getDeviceConfig() { return this.deviceConfig; }
    public HumidityBean getHumidity() { return this.humidity; }
    public String getSignature_all() { return this.signature_all; }
    public TemperatureBean getTemperature() { return this.temperature; }
    public void setAccelerator(AcceleratorBean accelerator) { this.accelerator = accelerator; }
    public void setDeviceConfig(DeviceConfigBean deviceConfig) { this.deviceConfig = deviceConfig; }
    public void setHumidity(HumidityBean humidity) { this.humidity = humidity; }
    public void setSignature_all(String signature_all) { this.signature_all = signature_all; }
    public void setTemperature(TemperatureBean temperature) { this.temperature = temperature; }

    /**
     * Prints children in an order different from the field order, and a child that was never set
     * appears as the text "null" because string concatenation renders null that way.
     */
    @Override
    public String toString() {
        return "SensorJsonData{" +
                "temperature=" + temperature +
                ", humidity=" + humidity +
                ", accelerator=" + accelerator +
                ", signature_all='" + signature_all + '\'' +
                ", deviceConfig=" + deviceConfig +
                '}';
    }

    /**
     * Configuration section; within this class the nested AcceleratorBean, HumidityBean and
     * TemperatureBean shadow the root-level ones, so its fields hold sampling settings rather than
     * sample data.
     */
    public static class DeviceConfigBean {
        private AcceleratorBean accelerator;
        /**
         * Primitive long, so an unset value reads as 0 rather than null; callers cannot tell
         * "missing" from zero.
         */
        private long configTime;
        private DeviceBean device;
        private GpsBean gps;
        private HumidityBean humidity;
        private OperatorBean operator;
        /**
         * Kept as a plain string alongside the structured fields; nothing in this class derives
         * one from the other.
         */
        private String raw;
        private TemperatureBean temperature;


        public AcceleratorBean getAccelerator() { return this.accelerator; }
        public long getConfigTime() { return this.configTime; }
        public DeviceBean getDevice() { return this.device; }
        public GpsBean getGps() { return this.gps; }
        public HumidityBean getHumidity() {
            return this.humidity;
        }
        public OperatorBean getOperator() { return this.operator; }
        public String getRaw() { return this.raw; }
        public TemperatureBean getTemperature() { return this.temperature; }
        public void setAccelerator(AcceleratorBean acceleratorBean) { this.accelerator = acceleratorBean; }
        public void setConfigTime(long configTime) { this.configTime = configTime; }
        public void setDevice(DeviceBean deviceBean) { this.device = deviceBean; }
        public void setGps(GpsBean gpsBean) { this.gps = gpsBean; }
        public void setHumidity(HumidityBean humidityBean) { this.humidity = humidityBean; }
        public void setOperator(OperatorBean operatorBean) { this.operator = operatorBean; }
        public void setRaw(String raw) { this.raw = raw; }
        public void setTemperature(TemperatureBean temperatureBean) { this.temperature = temperatureBean; }


        /**
         * Each nested bean contributes its own toString, so the output is a fully nested
         * description of the configuration.
         */
        @Override
        public String toString() {
            return "DeviceConfigBean{" +
                    "device=" + device +
                    ", humidity=" + humidity +
                    ", raw='" + raw + '\'' +
                    ", operator=" + operator +
                    ", temperature=" + temperature +
                    ", gps=" + gps +
                    ", accelerator=" + accelerator +
                    '}';
        }

        /**
         * Boolean wrapper gives three states: true, false, and null when the flag was never set.
         */
        public static class AcceleratorBean {
            private Boolean enabled;

            public Boolean getEnabled() { return this.enabled; }

            public void setEnabled(Boolean enabled) { this.enabled = enabled; }

            @Override
            public String toString() {
                return "AcceleratorBean{enabled=" + enabled + '}';
            }
        }

        /**
         * Position plus accuracy as wrapper types, so each part can be absent independently of the
         * others.
         */
        public static class GpsBean {
            private Integer distanceAccuracy;
            private Double latitude;
            private Double longitude;

            /**
             * Accessor names drop the "distance" prefix, so bean introspection sees a property
             * called "accuracy" while the field and toString use distanceAccuracy.
             */
            public Integer getAccuracy() { return this.distanceAccuracy; }

            public Double getLatitude() { return this.latitude; }

            public Double getLongitude() { return this.longitude; }

            public void setAccuracy(Integer distanceAccuracy) { this.distanceAccuracy = distanceAccuracy; }

            public void setLatitude(Double latitude) { this.latitude = latitude; }

            public void setLongitude(Double longitude) { this.longitude = longitude; }

            /**
             * Labels the accuracy with the field name distanceAccuracy, which differs from the
             * accessor-derived property name.
             */
            @Override
            public String toString() {
                return "GpsBean{" +
                        "latitude=" + latitude +
                        ", longitude=" + longitude +
                        ", distanceAccuracy=" +distanceAccuracy +
                        '}';
            }
        }

        /**
         * Temperature sampling settings; unit strings start with defaults so they read "minutes"
         * or "℃" even when the incoming data never sets them.
         */
        public static class TemperatureBean {
            private Integer delay;
            private String delayUnit = "minutes";
            private Boolean enabled;
            private Integer interval;
            private String intervalUnit = "minutes";
            /**
             * Bounds are independent Integers; no check keeps min at or below max, and either may
             * be null.
             */
            private Integer max;
            private Integer min;
            /**
             * Held as free text, not parsed into a duration.
             */
            private String runningTime;
            private String temperatureUnit = "℃";

            public Integer getDelay() { return this.delay; }

            public String getDelayUnit() { return this.delayUnit; }

            public Boolean getEnabled() { return this.enabled; }

            public Integer getInterval() { return this.interval; }

            public String getIntervalUnit() { return this.intervalUnit; }

            public Integer getMax() { return this.max; }

            public Integer getMin() { return this.min; }

            public String getRunningTime() { return this.runningTime; }

            public String getTemperatureUnit() { return this.temperatureUnit; }

            public void setDelay(Integer delay) { this.delay = delay; }

            /**
             * Passing null replaces the "minutes" default with null; the default applies only
             * until a setter runs.
             */
            public void setDelayUnit(String delayUnit) { this.delayUnit = delayUnit; }

            public void setEnabled(Boolean enabled) { this.enabled = enabled; }

            public void setInterval(Integer interval) { this.interval = interval; }

            public void setIntervalUnit(String intervalUnit) { this.intervalUnit = intervalUnit; }

            public void setMax(Integer max) { this.max = max; }

            public void setMin(Integer min) { this.min = min; }

            public void setRunningTime(String runningTime) { this.runningTime = runningTime; }

            public void setTemperatureUnit(String temperatureUnit) { this.temperatureUnit = temperatureUnit; }

            @Override
            public String toString() {
                return "TemperatureBean{" +
                        "interval=" + interval +
                        ", enabled=" + enabled +
                        ", delay=" + delay +
                        ", max=" + max +
                        ", min=" + min +
                        ", runningTime='" + runningTime + '\'' +
                        ", temperatureUnit='" + temperatureUnit + '\'' +
                        ", delayUnit='" + delayUnit + '\'' +
                        ", intervalUnit='" + intervalUnit + '\'' +
                        '}';
            }
        }

        /**
         * Carries only an operator identifier string, null until set.
         */
        public static class OperatorBean {
            private String userId;

            public String getUserId() { return this.userId; }

            public void setUserId(String userId) { this.userId = userId; }

            @Override
            public String toString() {
                return "OperatorBean{" +
                        ", userId='" + userId + '\'' +
                        '}';
            }
        }

        /**
         * Same shape as the temperature settings but without min and max, and with a "%" default
         * for the unit.
         */
        public static class HumidityBean {
            private Integer delay;
            private String delayUnit = "minutes";
            private Boolean enabled;
            private String humidityUnit = "%";
            private Integer interval;
            private String intervalUnit = "minutes";
            private String runningTime;

            public Integer getDelay() { return this.delay; }

            public String getDelayUnit() { return this.delayUnit; }

            public Boolean getEnabled() { return this.enabled; }

            public String getHumidityUnit() { return this.humidityUnit; }

            public Integer getInterval() { return this.interval; }

            public String getIntervalUnit() { return this.intervalUnit; }

            public String getRunningTime() { return this.runningTime; }

            public void setDelay(Integer delay) { this.delay = delay; }

            public void setDelayUnit(String delayUnit) { this.delayUnit = delayUnit; }

            public void setEnabled(Boolean enabled) { this.enabled = enabled; }

            public void setHumidityUnit(String humidityUnit) { this.humidityUnit = humidityUnit; }

            public void setInterval(Integer interval) { this.interval = interval; }

            public void setIntervalUnit(String intervalUnit) { this.intervalUnit = intervalUnit; }

            public void setRunningTime(String runningTime) { this.runningTime = runningTime; }

            @Override
            public String toString() {
                return "HumidityBean{" +
                        "interval=" + interval +
                        ", enabled=" + enabled +
                        ", delay=" + delay +
                        ", runningTime='" + runningTime + '\'' +
                        ", humidityUnit='" + humidityUnit + '\'' +
                        ", delayUnit='" + delayUnit + '\'' +
                        ", intervalUnit='" + intervalUnit + '\'' +
                        '}';
            }
        }

        /**
         * Device identity, versions, battery and capability flags; all fields except status are
         * wrapper or String types and start as null.
         */
        public static class DeviceBean {
            private Integer battery;
            private String firmwareVersion;
            private String hardwareVersion;
            /**
             * Capability flags are Boolean wrappers, so the accessors use the get prefix and bean
             * introspection names them acceleratorSupported, humiditySupported and
             * temperatureSupported, without "is".
             */
            private Boolean isAcceleratorSupported;
            private Boolean isHumiditySupported;
            private Boolean isTemperatureSupported;
            private String remainingRunTime;
            private String saltNo;
            /**
             * Primitive int, so an unset status reads as 0.
             */
            private int status;
            private String uid;
            private String vid;

            /**
             * Returns the wrapper directly; unboxing a null result into a boolean throws
             * NullPointerException.
             */
            public Boolean getAcceleratorSupported() { return this.isAcceleratorSupported; }

            public Integer getBattery() { return this.battery; }

            public String getFirmwareVersion() { return this.firmwareVersion; }

            public String getHardwareVersion() { return this.hardwareVersion; }

            public Boolean getHumiditySupported() { return this.isHumiditySupported; }

            public String getRemainingRunTime() { return this.remainingRunTime; }

            public String getSaltNo() { return this.saltNo; }

            public int getStatus() { return this.status; }

            public Boolean getTemperatureSupported() { return this.isTemperatureSupported; }

            public String getUid() { return this.uid; }

            public String getVid() { return this.vid; }

            public void setAcceleratorSupported(Boolean isAcceleratorSupported) { this.isAcceleratorSupported = isAcceleratorSupported; }

            public void setBattery(Integer battery) { this.battery = battery; }

            public void setFirmwareVersion(String firmwareVersion) { this.firmwareVersion = firmwareVersion; }

            public void setHardwareVersion(String hardwareVersion) { this.hardwareVersion = hardwareVersion; }

            public void setHumiditySupported(Boolean isHumiditySupported) { this.isHumiditySupported = isHumiditySupported; }

            public void setRemainingRunTime(String remainingRunTime) { this.remainingRunTime = remainingRunTime; }

            public void setSaltNo(String saltNo) { this.saltNo = saltNo; }

            public void setStatus(int status) { this.status = status; }

            public void setTemperatureSupported(Boolean isTemperatureSupported) { this.isTemperatureSupported = isTemperatureSupported; }

            public void setUid(String uid) { this.uid = uid; }

            public void setVid(String vid) { this.vid = vid; }

            @Override
            public String toString() {
                return "DeviceBean{" +
                        "saltNo='" + saltNo + '\'' +
                        ", uid='" + uid + '\'' +
                        ", isTemperatureSupported=" + isTemperatureSupported +
                        ", remainingRunTime='" + remainingRunTime + '\'' +
                        ", isAcceleratorSupported=" + isAcceleratorSupported +
                        ", vid='" + vid + '\'' +
                        ", battery=" + battery +
                        ", isHumiditySupported=" + isHumiditySupported +
                        ", firmwareVersion='" + firmwareVersion + '\'' +
                        ", hardwareVersion='" + hardwareVersion + '\'' +
                        ", status=" + status +
                        '}';
            }
        }
    }
    /**
     * Acceleration readings: structured samples in data, raw strings in raw, a channel signature
     * and a unit defaulting to "mg".
     */
    public static class AcceleratorBean {
        private List<DataBean> data;
        private Integer groupSize;
        /**
         * Stored separately from data; no code keeps the two lists the same length or in step.
         */
        private List<String> raw;
        private String signature_acc;
        private String unit = "mg";

        /**
         * Counts samples without exposing the list, treating a missing list as empty: null gives
         * 0, and a list of three DataBean entries gives 3.
         */
        public int getAccelerateSize() {
            if (data == null) {
                return 0;
            }
            return data.size();
        }

        public List<DataBean> getData() { return this.data; }

        public Integer getGroupSize() { return this.groupSize; }

        public List<String> getRaw() { return this.raw; }

        public String getSignature_acc() { return this.signature_acc; }

        public String getUnit() { return this.unit; }

        /**
         * Stores the caller's list reference, so later changes to that list show up here and in
         * getAccelerateSize.
         */
        public void setData(List<DataBean> dataBeanList) { this.data = dataBeanList; }

        public void setGroupSize(Integer groupSize) { this.groupSize = groupSize; }

        public void setRaw(List<String> raw) { this.raw = raw; }

        public void setSignature_acc(String signature_acc) { this.signature_acc = signature_acc; }

        public void setUnit(String unit) { this.unit = unit; }

        /**
         * DataBean defines no toString, so each sample in data prints in the default Object form
         * of class name and hash code.
         */
        @Override
        public String toString() {
            return "AcceleratorBean{" +
                    "signature_acc='" + signature_acc + '\'' +
                    ", groupSize=" +groupSize +
                    ", raw=" + raw +
                    ", data=" +data +
                    ", unit=" + unit +
                    '}';
        }

        /**
         * One acceleration sample: a timestamp and three axis components, each a wrapper that may
         * be null; the unit is the enclosing bean's unit.
         */
        public static class DataBean {
            private Long timestamp;
            private Integer x;
            private Integer y;
            private Integer z;
            public Long getTimestamp() { return this.timestamp; }

            public Integer getX() { return this.x; }

            public Integer getY() { return this.y; }

            public Integer getZ() { return this.z; }

            public void setTimestamp(Long timestamp) { this.timestamp = timestamp; }

            public void setX(Integer x) { this.x = x; }

            public void setY(Integer y) { this.y = y; }

            public void setZ(Integer z) { this.z = z; }
        }
    }
    /**
     * Humidity readings with the same layout as the acceleration group, but its own DataBean type
     * and a "%" unit default.
     */
    public static class HumidityBean {
        private List<DataBean> data;
        private Integer groupSize;
        private String signature_humidity;
        private List<String> raw;
        private String unit = "%";

        public List<DataBean> getData() { return this.data; }

        public Integer getGroupSize() { return this.groupSize; }
        /**
         * Returns 0 for a null list and the list size otherwise, so callers can count without a
         * null check.
         */
        public int getHumilitySize() {
            if (data == null) {
                return 0;
            }
            return data.size();
        }

        public List<String> getRaw() { return this.raw; }
        public String getSignature_humidity() { return this.signature_humidity; }

        public String getUnit() { return this.unit; }
        /**
         * Keeps the given list reference; there is no defensive copy.
         */
        public void setData(List<DataBean> dataBeanList) { this.data = dataBeanList; }

        public void setGroupSize(Integer groupSize) { this.groupSize = groupSize; }
        public void setRaw(List<String> raw) { this.raw = raw; }
        public void setSignature_humidity(String signature_humidity) { this.signature_humidity = signature_humidity; }
        public void setUnit(String unit) { this.unit = unit; }
        @Override
        public String toString() {
            return "HumidityBean{" +
                    "groupSize=" + groupSize +
                    ", signature_humidity='" + signature_humidity + '\'' +
                    ", raw=" + raw +
                    ", data=" + data +
                    ", unit=" + unit +
                    '}';
        }
        /**
         * Separate from TemperatureBean.DataBean despite the identical fields, so the two sample
         * types cannot be assigned to each other.
         */
        public static class DataBean {
            private Long timestamp;
            /**
             * The reading is kept as text; converting it to a number is left to the consumer.
             */
            private String value;

            public Long getTimestamp() { return this.timestamp; }

            public String getValue() { return this.value; }
            public void setTimestamp(Long timestamp) { this.timestamp = timestamp; }
            public void setValue(String value) { this.value = value; }
        }
    }
    /**
     * Temperature readings grouped like humidity, with "℃" as the default unit until setUnit
     * replaces it.
     */
    public static class TemperatureBean {
        private List<DataBean> data;
        private Integer groupSize;
        private List<String> raw;
        private String signature_temp;
        private String unit = "℃";
        public List<DataBean> getData() { return this.data; }

        public Integer getGroupSize() { return this.groupSize; }

        public List<String> getRaw() { return this.raw; }
        public String getSignature_temp() { return this.signature_temp; }

        /**
         * Same null-safe count as the other groups: no list gives 0, a five-entry list gives 5.
         */
        public int getTemperatureSize() {
            if (data == null) {
                return 0;
            }
            return data.size();
        }

        public String getUnit() { return this.unit; }

        public void setData(List<DataBean> dataBeanList) { this.data = dataBeanList; }
        public void setGroupSize(Integer groupSize) { this.groupSize = groupSize; }

        public void setRaw(List<String> raw) { this.raw = raw; }

        public void setSignature_temp(String signature_temp) { this.signature_temp = signature_temp; }

        public void setUnit(String unit) { this.unit = unit; }

        /**
         * Samples in data print in the default Object form because DataBean has no toString.
         */
        @Override
        public String toString() {
            return "TemperatureBean{" +
                    "signature_temp='" + signature_temp + '\'' +
                    ", groupSize=" + groupSize +
                    ", raw=" + raw +
                    ", data=" + data +
                    ", unit=" + unit +
                    '}';
        }

        /**
         * One temperature sample: a millisecond-or-other timestamp as a Long and the reading as a
         * string, both null until set.
         */
        public static class DataBean {
            private Long timestamp;
            private String value;

            public Long getTimestamp() { return this.timestamp; }

            public String getValue() { return this.value; }

            public void setTimestamp(Long timestamp) { this.timestamp = timestamp; }

            public void setValue(String value) { this.value = value; }
        }
    }
}
