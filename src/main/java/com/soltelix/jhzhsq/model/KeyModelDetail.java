package com.soltelix.jhzhsq.model;

/**
 * 遥控器按键的学习数据
 */
public class KeyModelDetail {
}
