/*
 * Reports device shakes from the accelerometer. The constructor registers the listener straight
 * away. onSensorChanged keeps at most one sample per 150 ms and fires the callback when the change
 * in acceleration over that gap reaches the speed threshold. A callback has to be set through
 * setOnShakeListener before the first qualifying event, and unregister stops all events.
 */
package com.example.qiyu.comp_cardswipe.dao;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeListener implements SensorEventListener {
    /** 两次检测的时间间隔 */
    private static final int UPDATE_INTERVAL_TIME = 150;
    /** 传感器管理器 */
    private SensorManager sensorManager;
    /** 传感器 */
    private Sensor sensor;
    /** 重力感应监听器 */
    private OnShakeListenerCallBack onShakeListener;
    /** 上下文 */
    private Context context;
    /** 手机上一个位置时重力感应坐标 */
    private float lastX;
    /**
     * lastX, lastY and lastZ start at 0, so the first sample that is kept is compared against a
     * zero reading.
     */
    private float lastY;
    private float lastZ;
    /* 上次检测时间 */
    private long lastUpdateTime;
    /** 速度阈值，当摇晃速度达到这值后产生作用 */
    private static final int speedShreshold = 3000;
    public ShakeListener(Context c) {
        context = c;
        register();
    }
    /**
     * 注册
     */
    public void register() {
        // 获取传感器管理器的实例
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        // 加速度传感器
        if (sensorManager != null) {
            // If the sensor service or the accelerometer is missing, nothing is registered and no
            // shake is ever reported.
            sensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }
    /**
     * Needs sensorManager from an earlier register call, and removes this listener from every
     * sensor it was registered on.
     */
    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // 重力感应器感应获得变化数据
    @Override
    public void onSensorChanged(SensorEvent event) {
        // 现在检测时间
        long currentUpdateTime = System.currentTimeMillis();
        // 两次检测的时间间隔
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // 判断是否达到了检测时间间隔
        if (timeInterval < UPDATE_INTERVAL_TIME)
            return;
        // 现在的时间变成last时间
        lastUpdateTime = currentUpdateTime;
        // 当前x y z坐标values[0], values[1], values[2]表示x,y,z轴方面的加速度
        float x = event.values[0];
        // values[0..2] are the x, y and z acceleration in m/s².
        float y = event.values[1];
        float z = event.values[2];
        // 计算方法：三个方向上变化量的平方和开方，除以时间间隔再乘以10000得到运动速度的大小。
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Speed is the length of the acceleration change divided by the elapsed milliseconds,
        // times 10000. For example, a change of (3, 4, 0) over 150 ms gives 5 / 150 * 10000 ≈ 333,
        // which is below 3000; a change of length 45 over 150 ms gives exactly 3000 and fires.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
                * deltaZ) / timeInterval * 10000;
        // 达到速度阀值，发出提示
        if (speed >= speedShreshold) {
            onShakeListener.onShake();
        }

    }

    public void setOnShakeListener(OnShakeListenerCallBack listener) {
        onShakeListener = listener;
    }

    // 摇晃监听接口
    public interface OnShakeListenerCallBack {
        void onShake();
    }
}
