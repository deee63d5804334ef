/*
 * Gives typed access to the loading container and WebView of the bus_activity_base_webview layout,
 * whose root is a FrameLayout. Both inflate overloads end in bind, and a layout lacking either id
 * fails there with a NullPointerException that names the resource.
 */
package com.iflytek.library_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.library_business.R;

/**
 * Binding for bus_activity_base_webview.
 */
public final class BusActivityBaseWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final WebView webView;

  private BusActivityBaseWebviewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout loadingContainer, @NonNull WebView webView) {
    this.rootView = rootView;
    this.loadingContainer = loadingContainer;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusActivityBaseWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusActivityBaseWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this layout's root rather than the parent;
    // attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.bus_activity_base_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusActivityBaseWebviewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing id, with
    // loading_container checked before web_view.
    missingId: {
      id = R.id.loading_container;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Only reached when both views were found; the cast needs a FrameLayout root.
      return new BusActivityBaseWebviewBinding((FrameLayout) rootView, loadingContainer, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
