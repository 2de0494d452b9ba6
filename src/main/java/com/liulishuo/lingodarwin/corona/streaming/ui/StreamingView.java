/*
 * Contract for the streaming screen. It adds or selects whiteboard views, replaces the whole list
 * along with a selected id and page, and shows a page. It also ends loading, reports events with
 * an int value, and sends course-ware feedback as a Completable.
 */
package com.liulishuo.lingodarwin.corona.streaming.ui;

import com.liulishuo.lingodarwin.corona.streaming.data.ui.CourseWare;

import im.zego.zegowhiteboard.ZegoWhiteboardView;

import java.util.List;

public interface StreamingView {
    io.reactivex.Completable sendFeedback(CourseWare courseWare);

    void addWhiteboard(ZegoWhiteboardView whiteboardView);

    void finishLoading();

    void release();

    void reportEvent(String event, int value);

    void selectWhiteboard(long whiteboardId);

    void setWhiteboards(List<ZegoWhiteboardView> whiteboards, long selectedId, int page);

    void showPage(int page);
}
