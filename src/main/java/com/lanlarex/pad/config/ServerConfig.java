/*
 * Holds the app's server base addresses as mutable static strings and builds an SSLSocketFactory
 * that trusts only certificates read from raw resources. currentUrl starts as the test address.
 * The current* mobile, cookie-domain, passport and image fields start null and are filled by
 * resetUrls from the matching defaults, so resetUrls has to run before they are read.
 */
package com.lanlarex.pad.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class ServerConfig {

  //开发地址
  public static String devUrl = "http://203.0.113.10:8073/";
  //测试地址
  public static String testUrl = "http://203.0.113.10:8075/";

  /**
   * The base address in use; readers see whatever was last assigned, starting with testUrl.
   */
  public static String currentUrl = testUrl;


  //********* mobile *********//
  public static String cdnUrl = "http://cdn.workspace.example/";
  public static String mobileUrl = "https://m.workspace.example/";
  public static String passportUrl = "https://passport.workspace.example/";
  public static String cookieDomain = ".workspace.example";
  public static String imageUrl = "https://image.workspace.example/";

  //********* 当前使用的地址 *********//
  public static String currentMobileUrl;
  public static String currentCookieDomain;
  public static String currentPassportUrl;
  public static String currentImageUrl;

  /**
   * Copies each default into its current* field; calling it again replaces any value assigned to
   * those fields since.
   */
  public static void resetUrls() {
    currentMobileUrl = mobileUrl;
    currentCookieDomain = cookieDomain;
    currentPassportUrl = passportUrl;
    currentImageUrl = imageUrl;
  }

  // 创建用于访问服务端的 SSLSocketFactory
  public static SSLSocketFactory createSslSocketFactory(Context context, int[] certResourceIds) {
    // Returns null when any of the caught exceptions occurs, so callers must check the result; a
    // null context throws before anything is loaded, and certResourceIds must not be null.
    SSLSocketFactory sslSocketFactory = null;
    if (context == null) {
      throw new NullPointerException("context == null");
    }
    try {
      // 证书工厂
      CertificateFactory clientCertFactory = CertificateFactory.getInstance("X.509");
      // 获取默认的 BKS 类型的证书仓库（即 Android 上专门存放证书的文件）
      KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
      // 初始化证书仓库，因为要灌入我们自己的证书嘛
      trustStore.load(null, null);
      // Each resource becomes one store entry whose alias is its array index, so two ids are
      // stored as "0" and "1" and aliases stay distinct even if an id repeats.
      for (int i = 0; i < certResourceIds.length; i++) {
        int certId = certResourceIds[i];
        InputStream is = context.getResources().openRawResource(certId);
        // 为证书仓库添加一个证书
        trustStore.setCertificateEntry(String.valueOf(i), clientCertFactory.generateCertificate(is));
        if (is != null) {
          is.close();
        }
      }
      // 生成用于访问服务端的 SSLSocketFactory
      SSLContext sslContext = SSLContext.getInstance("TLS");
      TrustManagerFactory trustManagerFactory = TrustManagerFactory.
              getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // The trust managers are built from this store alone, so the system's default certificate
      // authorities are not consulted.
      trustManagerFactory.init(trustStore);
      // A null key-manager argument means no client certificate is presented; only the server side
      // is verified.
      sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
      sslSocketFactory = sslContext.getSocketFactory();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (CertificateException e) {
      e.printStackTrace();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (KeyStoreException e) {
      e.printStackTrace();
    } catch (KeyManagementException e) {
      e.printStackTrace();
    }
    return sslSocketFactory;
  }

}
