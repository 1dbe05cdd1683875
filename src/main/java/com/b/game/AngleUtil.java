/*
 * Gives the direction, in degrees from -180 to 180, of the line from the start point to the end
 * point.
 */
package com.b.game;

/**
 * 角度计算工具类
 */
public final class AngleUtil
{
	/**
	 * 根据两点的坐标，计算连线的角度（单位：度）
	 */
	public static double angleDegrees(float startX, float startY, float endX,
			float endY)
	{
		float x = endX - startX;
		float y = endY - startY;
		return Math.atan2(y * 1000, x * 1000) * 180 / Math.PI;
	}
}
