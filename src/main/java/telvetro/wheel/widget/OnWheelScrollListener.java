package telvetro.wheel.widget;

/**
 * Wheel scrolled listener interface.
 * 휠의 스크롤 변화를 감지하는 인터페이스
 */
public interface OnWheelScrollListener {
    /**
     * 휠의 스크롤이 시작될 때 호출
     * @param wheel the wheel view whose state has changed
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 휠의 스크롤이 종료될 때 호출
     * @param wheel the wheel view whose state has changed
     */
    void onScrollingFinished(WheelView wheel);
}
