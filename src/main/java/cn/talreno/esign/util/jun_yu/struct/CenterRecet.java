/*
 * Maps an on-screen target rectangle of wPx by hPx to the camera frame and places it on screen.
 * createCenterPictureRect scales the box into preview pixels with the axes swapped, since preview
 * data is sideways. createCenterScreenRect centres the box on the given view or, failing that, on
 * the screen.
 */
package cn.talreno.esign.util.jun_yu.struct;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.View;

import cn.talreno.esign.util.jun_yu.util.DisplayUtil;

public class CenterRecet {
	private int wPx;
	private int hPx;
	private Context mContext = null;
	private View centerView = null;

	/**
	 * 在中心位置创建一个目标矩形，用于拍照
	 *
	 * @param wPx 目标矩形宽
	 * @param hPx 目标矩形高
	 */
	public CenterRecet(Context mContext, int wPx, int hPx, View centerView) {
		this.mContext = mContext;
		this.wPx = wPx;
		this.hPx = hPx;
		this.centerView = centerView;
	}

	// 创建屏幕中心的目标矩形
	public Point createCenterPictureRect(Camera.Size size) {// 截图矩形大小
		Log.i("CameraPreview", "矩形拍照尺寸:w = " + wPx + " h = " + hPx);
		int cX = 0;
		int cY = 0;

		if (centerView == null) {// 无中心控件时按屏幕大小来截图
			cX = DisplayUtil.getScreenMetrics(mContext).x;
			cY = DisplayUtil.getScreenMetrics(mContext).y;
		} else {// 根据中央控件大小来截图
			cX = centerView.getWidth();
			cY = centerView.getHeight();
		}


		// Preview height pairs with screen width and preview width with screen height.
		int pH = size.height;// 返回的采集数据是横着的-90
		int pW = size.width;

		// px锚点矩形大小
		int widthx = (int) (((float) pH / cX) * wPx);// 取摄像头与显示空间比例乘于锚点大小即可
		int height = (int) (((float) pW / cY) * hPx);

		// A zero-sized view makes the float ratio infinite and the cast gives Integer.MAX_VALUE,
		// which these clamps cut back to the preview size.
		if (widthx > pH) {
			widthx = pH;
		}

		if (height > pW) {
			height = pW;
		}

		Log.i("CameraPreview", "矩形拍照尺寸:width = " + widthx + " h = " + height);
		return new Point(widthx, height);
	}

	public Rect createCenterScreenRect() {

		Log.i("CameraPreview", "目标矩形宽高 w：" + wPx + " h:" + hPx);
		int midX;
		int midY;

		// Falls back to the screen when the view is missing or not yet laid out.
		if (centerView == null || centerView.getHeight() <= 0 || centerView.getWidth() <= 0) {
			// 求屏幕中心点
			midX = DisplayUtil.getScreenMetrics(mContext).x / 2;
			midY = DisplayUtil.getScreenMetrics(mContext).y / 2;

			// 屏幕中心的目标矩形，四周各wPx, hPx
			midX = midX - (wPx / 2);
			midY = midY - (hPx / 2);

		} else {// 根据中心框布局来

			// 求屏幕中心点
			midX = centerView.getWidth() / 2 + centerView.getLeft();
			midY = centerView.getHeight() / 2 + centerView.getTop();

			// 屏幕中心的目标矩形，四周各wPx, hPx
			midX = midX - (wPx / 2);
			midY = midY - (hPx / 2);

		}

		// Example: a 1080x1920 screen with a 400x300 box gives Rect(340, 810, 740, 1110).
		int width = midX + wPx;
		int height = midY + hPx;
		Log.i("CameraPreview", "目标矩形：" + midX + ":" + midY + ":" + width + ":" + height);
		return new Rect(midX, midY, width, height);
	}
}
