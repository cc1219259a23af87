/*
 * Plain data holder with Lombok-generated getters and setters; both fields stay null unless set.
 */
package cn.lanlarex.businessbase.webview.beans;

import lombok.Getter;
import lombok.Setter;

/**
 * What a page asks the input bar to show: the starting text and the hint.
 */
@Getter
@Setter
public class InputTextContentJsVo {
    private String content;
    private String placeHolder;
}
