package com.pelnevik.pelnevik.model.kchart.util;

import java.util.LinkedList;

/**
 * Sliding window of the last size values. Adding to a full window drops the oldest value; the
 * getters work on the values currently held.
 */
public class MathHelper {
    private int size;
    private LinkedList<Double> values = new LinkedList<>();

    private MathHelper(int size) {
        this.size = size;
    }

    public static MathHelper setSize(int size) {
        return new MathHelper(size);
    }

    public void add(double value) {
        // Evicts before adding, so the window holds at most size values: size 3 after adding 1, 2,
        // 3, 4 holds 2, 3, 4.
        if (values.size() == size) {
            values.removeFirst();
        }
        values.addLast(value);
    }

    public int getLength() {
        return values.size();
    }

    public double getSum() {
        double sum = 0;
        for (double value : values) {
            sum += value;
        }
        return sum;
    }

    public double getMax() {
        // Throws NoSuchElementException on an empty window, as does getMin; check getLength first.
        double max = values.getFirst();
        for (double value : values) {
            max = Math.max(max, value);
        }
        return max;
    }

    public double getMin() {
        double min = values.getFirst();
        for (double value : values) {
            min = Math.min(min, value);
        }
        return min;
    }

    /**
     * 平均绝对偏差：各值与窗口均值之差的绝对值的平均数
     */
    public double getAV() {
        // On an empty window both divisions give NaN. Example: values 1, 2, 3 have mean 2,
        // deviations 1, 0, 1, result 2/3.
        double mean = getSum() / values.size();
        double sum = 0;
        for (double value : values) {
            sum += Math.abs(value - mean);
        }
        return sum / values.size();
    }

    /**
     * Sum of the values above zero.
     */
    public double getPositiveSum() {
        double sum = 0;
        for (double value : values) {
            if (value > 0) {
                sum += value;
            }
        }
        return sum;
    }

    /**
     * Sum of the values below zero, so the result is zero or negative.
     */
    public double getNegativeSum() {
        double sum = 0;
        for (double value : values) {
            if (value < 0) {
                sum += value;
            }
        }
        return sum;
    }

    /**
     * An empty window returns true here and also in isAllLessThanZero.
     */
    public boolean isAllMoreThanZero() {
        for (double value : values) {
            if (value <= 0) {
                return false;
            }
        }
        return true;
    }

    public boolean isAllLessThanZero() {
        for (double value : values) {
            if (value >= 0) {
                return false;
            }
        }
        return true;
    }
}
