package com.pelnevik.pelnevik.widget.orderwidget.control;

/**
 * 价格控制器的接口
 */
public interface IDataContorl {
    //获取价格的步长
    double getStep();

    //获取价格的默认值
    String getDefaultValue();

    //根据传入的价格判断是否合法
    boolean isLegalRange(double currentValue);

    //获取最小价格
    double getMinValue();

    //获取最大价格
    double getMaxValue();

    //获取取值范围提示
    String getRangePrompt();

    //在默认值的基础上进行加减，中间合法值
    double getAddOrSubDefaultValue();
}
