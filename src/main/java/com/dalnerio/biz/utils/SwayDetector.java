/*
 * Turns orientation-sensor readings into tilt angles for a sway gesture. start registers a
 * callback that smooths and averages how far the third orientation value has moved from a
 * baseline, then reports it through onTilt, clamped to plus or minus the maximum angle. When the
 * smoothed change has crossed 35 one way and then 35 the other way, and the average then exceeds
 * the maximum, one MotionSample goes to onMotion and the detector pauses itself. reset clears the
 * gesture state and resumes detection without registering again; stop unregisters, and start must
 * run again after it.
 */
package com.dalnerio.biz.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.util.Log;

import com.dalnerio.core.motion.entity.MotionSample;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 晃一晃检测器
 */
public class SwayDetector {

    public interface SwayListener {
        void onTilt(float angle);

        void onMotion(MotionSample motionSample);
    }

    private SensorManager sensorManager;
    private SensorEventListener sensorListener;
    private Sensor sensor;
    private Vibrator vibrator;
    private boolean paused;
    /**
     * Together with the -361 baseline sentinel, skipCount drops the first three events: it counts
     * 1, 2, 3 up to 4, and the fourth event is processed.
     */
    private int skipCount = 1;
    /**
     * -361 marks "no baseline yet". The first non-zero reading becomes the baseline and is not
     * updated afterwards, so every delta is measured against it.
     */
    private float lastReading = -361;
    /**
     * Set at the first non-zero reading and refreshed while the reading stays within 5 of the
     * baseline; it becomes the turn time in the MotionSample.
     */
    private long lastMotionTime = 0;
    private boolean tiltReached = false;
    private boolean strongTilt = false;
    private boolean positiveTilt;

    private long lastUpdateTime = 0;
    private float smoothedDelta = 0;
    /**
     * Holds the last three smoothed deltas for rollingAverage.
     */
    private final Queue<Float> recentValues = new ArrayDeque<>(3);
    /**
     * The last averaged value sent to onTilt, used to suppress near-duplicate reports.
     */
    private float lastOutput = 0;

    private Context context;
    private double maxAngle;
    private SwayListener listener;

    public SwayDetector(Context context, double maxAngle, SwayListener listener) {
        this.context = context;
        this.maxAngle = maxAngle;
        this.listener = listener;
    }

    /**
     * 计算最大角度
     */
    public static double clampAngle(double angle) {
        // Scales by 24/13 and falls back to 24 outside [12, 48], so 13 gives 24, 26 gives 48, 6.5
        // gives 12, and 30 (55.4) gives 24.
        double converted = (angle / 13.0) * 24.0;
        return (converted >= 12.0 && converted <= 48.0) ? converted : 24.0;
    }

    /**
     * Exponential smoothing with factor 0.15: with previous 0 and current 40 the result is 6, and
     * a second 40 then gives 11.1.
     */
    private float smooth(float current, float previous) {
        float alpha = 0.15f;
        return previous + (current - previous) * alpha;
    }

    /**
     * 开始震动
     */
    public void vibrate() {
        if (context != null && context.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            // Vibrates only while paused and only if start obtained a vibrator. The pattern waits
            // 200 ms, vibrates for 300 ms, and -1 means no repeat.
            if (vibrator != null && paused) {
                long[] pattern = {200, 300};
                vibrator.vibrate(pattern, -1);
            }
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        paused = true;
    }

    /**
     * 开始检测
     */
    public void start() {
        sensorListener = new SensorEventListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (!paused) {
                    try {
                        if (skipCount <= 3 && lastReading == -361) {
                            skipCount++;
                            return;
                        }

                        float[] values = event.values;
                        int sensorType = event.sensor.getType();
                        if (sensorType == Sensor.TYPE_ORIENTATION) {
                            float zValue = values[2];
                            // Zero readings are ignored entirely and neither set the baseline nor
                            // the time.
                            if (zValue != 0) {
                                if (lastMotionTime == 0) {
                                    lastMotionTime = System.currentTimeMillis();
                                }

                                final float angle = getMaxAngle();

                                if (lastReading == -361) {
                                    lastReading = zValue;
                                    return;
                                }

                                float delta = lastReading - zValue;
                                if (Math.abs(delta) < 5) {
                                    lastMotionTime = System.currentTimeMillis();
                                }

                                smoothedDelta = smooth(delta, smoothedDelta);
                                // The first crossing of 35 either way records its direction;
                                // strongTilt then needs a crossing of 35 in the opposite
                                // direction.
                                if (!tiltReached && Math.abs(smoothedDelta) >= 35) {
                                    tiltReached = true;
                                    positiveTilt = smoothedDelta > 0;
                                }

                                if ((!strongTilt && positiveTilt && smoothedDelta <= -35) ||
                                        (!positiveTilt && smoothedDelta >= 35)) {
                                    strongTilt = true;
                                }

                                float averaged = rollingAverage(smoothedDelta);
                                // Skips changes under 0.5 from the last report unless the average
                                // is within 80% of the limit (19.2 for a limit of 24).
                                if (Math.abs(averaged - lastOutput) < 0.5f && Math.abs(averaged) < angle * 0.80f) {
                                    return;
                                }

                                long now = System.currentTimeMillis();
                                // Throttles reports to one per 40 ms unless the average passes 90%
                                // of the limit (21.6 for 24).
                                if (now - lastUpdateTime < 40 && Math.abs(averaged) < angle * 0.9f) {
                                    return;
                                }

                                lastUpdateTime = now;
                                lastOutput = averaged;
                                // Values within the limit are reported as they are; beyond it the
                                // report is pinned to the signed maximum and, if strongTilt is
                                // set, a motion is dispatched.
                                if (Math.abs(averaged) <= angle) {
                                    if (listener != null) {
                                        listener.onTilt(averaged);
                                    }
                                } else {
                                    if (averaged > angle) {
                                        if (listener != null) {
                                            listener.onTilt(getMaxAngle());
                                        }
                                        if (strongTilt) {
                                            MotionSample motionSample = new MotionSample();
                                            // X and Y turn values are 0, Z is the raw reading
                                            // truncated to int, and the time is lastMotionTime.
                                            motionSample.setTurn((int) 0, (int) 0, (int) zValue, lastMotionTime);
                                            dispatchMotion(motionSample);
                                        }
                                    } else {
                                        if (listener != null) {
                                            listener.onTilt(-getMaxAngle());
                                        }
                                        if (strongTilt) {
                                            MotionSample motionSample = new MotionSample();
                                            motionSample.setTurn((int) 0, (int) 0, (int) zValue, lastMotionTime);
                                            dispatchMotion(motionSample);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception exception) {
                        Log.e("SwayUtils", "Sensor processing error", exception);
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };

        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }

        // The vibrator is fetched only if VIBRATE is granted at start, so without it vibrate()
        // does nothing.
        if (context.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
        }

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        int delay = SensorManager.SENSOR_DELAY_UI;
        int reportLatencyUs = 100000;
        // Registers with the UI rate and a maximum report latency of 100000 µs (100 ms) for
        // batching.
        sensorManager.registerListener(sensorListener, sensor, delay, reportLatencyUs);
    }

    /**
     * 重置
     */
    public void reset() {
        // Leaves the sensor registration in place; clearing paused lets the registered listener
        // resume, and -361 with skipCount 1 re-skips three events and takes a fresh baseline.
        lastReading = -361;
        skipCount = 1;
        lastMotionTime = 0;
        paused = false;
        tiltReached = false;
        strongTilt = false;
        smoothedDelta = 0;
        recentValues.clear();
        lastOutput = 0;
    }

    /**
     * 结束检测
     */
    public void stop() {
        // Unregisters and drops the manager, listener, sensor and vibrator, cancelling any running
        // vibration.
        if (sensorManager != null) {
            if (sensorListener != null) {
                sensorManager.unregisterListener(sensorListener, sensor);
            }
        }
        sensorManager = null;
        sensorListener = null;
        sensor = null;

        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        recentValues.clear();
    }

    /**
     * 最大角度
     */
    public float getMaxAngle() {
        // A maxAngle of zero or less falls back to 24; clampAngle is not applied here.
        if (maxAngle > 0) {
            return (float) (maxAngle);
        } else {
            return 24f;
        }
    }

    /**
     * 动态平均
     */
    private float rollingAverage(float newValue) {
        // Averages at most the last three values, for example [10, 20, 30] plus 40 becomes [20,
        // 30, 40] with mean 30; with fewer values it averages those present.
        final int windowSize = 3;
        if (recentValues.size() >= windowSize) {
            recentValues.poll();
        }
        recentValues.offer(newValue);

        float sum = 0f;
        for (float val : recentValues) {
            sum += val;
        }
        return sum / recentValues.size();
    }

    /**
     * 分发motion信息
     */
    private void dispatchMotion(MotionSample motionSample) {
        // paused is set before the callback so that later sensor events are ignored until reset,
        // and vibrate() works from within onMotion.
        paused = true;
        if (listener != null) {
            listener.onMotion(motionSample);
        }
    }
}
