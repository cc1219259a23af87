package cn.lanlarex.businessbase.webview;

/**
 * Handed to each WebPlugin before the injection script runs again, so a plugin can react to
 * the injection. It carries no members of its own; callers create it as {@code new Injection() {}}.
 */
public abstract class Injection {
}
