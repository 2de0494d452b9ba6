package com.liulishuo.lingodarwin.exercise.mcp;

/**
 * One answer card of the picture options: its content (an image or a text) and the animations the
 * options area plays on it.
 */
public interface PictureView {

    void setImage(String url);

    void setText(String text);

    void appear(Runnable callback);

    void hide(Runnable callback);

    void show(Runnable callback);

    void reset();

    void dismiss(Runnable callback);

    void setProgress(float process);
}
