package cn.teltaren.xxt.downloader;

/**
 * A download that ShareData keeps by name while it runs.
 */
public class Downloader {
}
