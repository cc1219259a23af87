(function () {
    if (window.WebViewInjection) { return; }
    window.WebViewInjection = { injected: true, platform: 'android' };
})();
