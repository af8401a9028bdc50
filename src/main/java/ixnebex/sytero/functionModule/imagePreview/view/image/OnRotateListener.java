package ixnebex.sytero.functionModule.imagePreview.view.image;

/**
 * Description: 监听图片旋转事件
 */
interface OnRotateListener {
    /**
     * onRotate 图片旋转时
     *
     * @param degree 旋转角度
     * @param focusX 中心旋转点X
     * @param focusY 中心旋转点Y
     */
    void onRotate(float degree, float focusX, float focusY);
}
