/*
 * Routes bridge messages to plugins by service name. Construction fills a map from service name to
 * PluginEntry with every built-in plugin. execute parses the JSON message into a Request, looks up
 * an entry by the request's type and asks it for a Plugin. It then hands that plugin the current
 * Action and lets it run on the original message text. Requests with an unknown type fall back to
 * the entry registered under not_exist_action. The Action must be set before dispatch for plugins
 * to reach the page or show dialogs.
 */
package com.alvalin.vctb.business.javascript;

import com.alvalin.common.utils.GsonUtils;

import com.alvalin.vctb.business.javascript.action.Action;
import com.alvalin.vctb.business.javascript.plugin.DataSourceCachePlugin;
import com.alvalin.vctb.business.javascript.plugin.DataSourceClosePlugin;
import com.alvalin.vctb.business.javascript.plugin.DataSourceCustomIdMultiPlugin;
import com.alvalin.vctb.business.javascript.plugin.DataSourceCustomIdRangePlugin;
import com.alvalin.vctb.business.javascript.plugin.DataSourceCustomIdSinglePlugin;
import com.alvalin.vctb.business.javascript.plugin.DataSourceFileImagePlugin;
import com.alvalin.vctb.business.javascript.plugin.DataSourceFilePlugin;
import com.alvalin.vctb.business.javascript.plugin.DataSourceFileVideoPlugin;
import com.alvalin.vctb.business.javascript.plugin.DataSourceGpsPlugin;
import com.alvalin.vctb.business.javascript.plugin.DataSourceInfrarMultiPlugin;
import com.alvalin.vctb.business.javascript.plugin.DataSourceInfrarSinglePlugin;
import com.alvalin.vctb.business.javascript.plugin.DataSourceNfcMultiPlugin;
import com.alvalin.vctb.business.javascript.plugin.DataSourceNfcSinglePlugin;
import com.alvalin.vctb.business.javascript.plugin.DataSourceQRMultiPlugin;
import com.alvalin.vctb.business.javascript.plugin.DataSourceQRSinglePlugin;
import com.alvalin.vctb.business.javascript.plugin.DataSourceRfidMultiPlugin;
import com.alvalin.vctb.business.javascript.plugin.DataSourceRfidSinglePlugin;
import com.alvalin.vctb.business.javascript.plugin.DeviceVidSourcePlugin;
import com.alvalin.vctb.business.javascript.plugin.NotExistPlugin;
import com.alvalin.vctb.business.javascript.plugin.StorageGetSelectedVidSourcePlugin;
import com.alvalin.vctb.business.javascript.plugin.StorageUpdateSelectedVidSourcePlugin;
import com.alvalin.vctb.business.javascript.plugin.WebSetVidSourcePlugin;
import com.alvalin.vctb.business.javascript.plugin.color.StorageGetUserSettingPlugin;
import com.alvalin.vctb.business.javascript.plugin.color.StorageUpdateUserSettingPlugin;
import com.alvalin.vctb.business.javascript.plugin.server.SaveDraftPlugin;
import com.alvalin.vctb.business.javascript.plugin.server.SubmitPlugin;
import com.alvalin.vctb.business.javascript.plugin.server.captchacode.GetCaptchaCodePlugin;
import com.alvalin.vctb.business.javascript.plugin.server.captchacode.VerifyCaptchaCodePlugin;
import com.alvalin.vctb.business.javascript.plugin.server.dataref.GetDcpInstanceListPlugin;
import com.alvalin.vctb.business.javascript.plugin.server.dataref.GetRefBuListPlugin;
import com.alvalin.vctb.business.javascript.plugin.server.dataref.GetRefDcpDetailPlugin;
import com.alvalin.vctb.business.javascript.plugin.server.dataref.GetRefDcpListPlugin;
import com.alvalin.vctb.business.javascript.plugin.server.dataref.GetRefDcuConfigPlugin;
import com.alvalin.vctb.business.javascript.plugin.server.dataref.GetRefProjectListPlugin;
import com.alvalin.vctb.business.javascript.plugin.server.dataref.PreviewDcpListPlugin;
import com.alvalin.vctb.business.javascript.plugin.server.sku.ServerSkuBatchListPlugin;
import com.alvalin.vctb.business.javascript.plugin.server.sku.SkuListPlugin;
import com.alvalin.vctb.business.javascript.plugin.template.TemplateDataPlugin;
import com.alvalin.vctb.business.javascript.plugin.text.DeviceTextSourcePlugin;
import com.alvalin.vctb.business.javascript.plugin.text.StorageGetSelectedTextSourcePlugin;
import com.alvalin.vctb.business.javascript.plugin.text.StorageUpdateSelectedTextSourcePlugin;
import com.alvalin.vctb.business.javascript.plugin.text.TextSourceInfrarBarCodeCodeSinglePlugin;
import com.alvalin.vctb.business.javascript.plugin.text.TextSourceInfrarQRCodeCodeSinglePlugin;
import com.alvalin.vctb.business.javascript.plugin.text.TextSourceQRBarCodeCodeSinglePlugin;
import com.alvalin.vctb.business.javascript.plugin.text.TextSourceQRQRCodeSinglePlugin;
import com.alvalin.vctb.business.javascript.plugin.title.UpdateNavBarTitlePlugin;
import com.alvalin.vctb.business.javascript.plugin.token.TokenInvalidPlugin;
import com.alvalin.vctb.business.javascript.plugin.version.GetVersionInfoPlugin;

import java.util.HashMap;

/**
 * 插件管理器,对插件进行管理，用来处理W2C的指令请求.
 * <p>
 * 在初始化插件管理器的时候，需要调用{@link #addService(PluginEntry)}方法设定插件
 */
public class PluginManager {

    /**
     * Keys are each entry's service string, the same value a request's type must match. There is
     * one entry per key, so a later registration with the same key replaces the earlier one.
     */
    private final HashMap<String, PluginEntry> entries = new HashMap<>();
    /**
     * Kept only to pass to each plugin at dispatch. It is null until setAction is called; in that
     * case plugin replies are built but Plugin.response never sends them to the page.
     */
    private Action action;

    public PluginManager() {
        init();
    }

    /**
     * Registration order has no effect on lookup, since entries are matched by key. It matters
     * only if two entries share a service key, and then the later one wins.
     */
    private void init() {
        addService(NotExistPlugin.get());

        addService(WebSetVidSourcePlugin.get());

        addService(DeviceVidSourcePlugin.get());
        addService(DataSourceClosePlugin.get());

        addService(StorageGetSelectedVidSourcePlugin.get());
        addService(StorageUpdateSelectedVidSourcePlugin.get());

        addService(DataSourceNfcSinglePlugin.get());
        addService(DataSourceNfcMultiPlugin.get());

        addService(DataSourceQRSinglePlugin.get());
        addService(DataSourceQRMultiPlugin.get());

        addService(DataSourceRfidSinglePlugin.get());
        addService(DataSourceRfidMultiPlugin.get());

        addService(DataSourceInfrarSinglePlugin.get());
        addService(DataSourceInfrarMultiPlugin.get());

        addService(DataSourceFileImagePlugin.get());
        addService(DataSourceFileVideoPlugin.get());
        addService(DataSourceFilePlugin.get());

        addService(DataSourceGpsPlugin.get());

        addService(DataSourceCachePlugin.get());

        addService(StorageGetUserSettingPlugin.get());
        addService(StorageUpdateUserSettingPlugin.get());

        addService(TemplateDataPlugin.get());

        addService(ServerSkuBatchListPlugin.get());
        addService(SkuListPlugin.get());

        addService(SaveDraftPlugin.get());
        addService(SubmitPlugin.get());
        addService(PreviewDcpListPlugin.get());

        addService(GetRefDcpListPlugin.get());
        addService(GetRefDcpDetailPlugin.get());
        addService(GetRefBuListPlugin.get());
        addService(GetDcpInstanceListPlugin.get());
        addService(GetRefDcuConfigPlugin.get());
        addService(GetRefProjectListPlugin.get());

        addService(GetCaptchaCodePlugin.get());
        addService(VerifyCaptchaCodePlugin.get());

        addService(DataSourceCustomIdSinglePlugin.get());
        addService(DataSourceCustomIdMultiPlugin.get());
        addService(DataSourceCustomIdRangePlugin.get());


        addService(DeviceTextSourcePlugin.get());
        addService(StorageUpdateSelectedTextSourcePlugin.get());
        addService(StorageGetSelectedTextSourcePlugin.get());

        addService(TextSourceQRQRCodeSinglePlugin.get());
        addService(TextSourceQRBarCodeCodeSinglePlugin.get());
        addService(TextSourceInfrarBarCodeCodeSinglePlugin.get());
        addService(TextSourceInfrarQRCodeCodeSinglePlugin.get());


        addService(GetVersionInfoPlugin.get());

        addService(UpdateNavBarTitlePlugin.get());
        addService(TokenInvalidPlugin.get());

    }

    /**
     * Also public, so extra entries can be added after construction, or existing ones replaced by
     * registering an entry with the same service key.
     */
    public void addService(PluginEntry entry) {
        entries.put(entry.service, entry);
    }

    /**
     * The raw message is kept and passed on because each plugin parses its own arguments from it;
     * the Request parsed here only serves to pick the plugin. If parsing yields null, null is
     * returned and no plugin runs.
     */
    public Response execute(String message) {
        Request request = GsonUtils.fromJson(message, Request.class);
        if (request == null) {
            return null;
        }
        return execute(request, message);
    }

    public Action getAction() {
        return action;
    }

    /**
     * Returns null for an unregistered service. Otherwise the plugin comes from the entry's
     * createPlugin on every lookup, so callers here hold no plugin between requests.
     */
    public Plugin getPlugin(String service) {
        final PluginEntry entry = entries.get(service);
        if (entry == null) {
            return null;
        }
        return entry.createPlugin();
    }

    /**
     * Takes effect for requests dispatched afterwards; plugins receive it only when execute
     * selects them.
     */
    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * The type field alone selects the plugin; the rest of the message is not inspected here.
     */
    public Response execute(Request originRequest, String originMessage) {
        // For example, a request whose type has no entry gets the not_exist_action plugin, which
        // is then given the action and the same original message.
        Plugin plugin = getPlugin(originRequest.getType());
        if (plugin == null) {
            plugin = getPlugin("not_exist_action");
        }

        // The action is assigned on every dispatch rather than when entries are registered, so a
        // plugin always sees the manager's current action.
        plugin.setAction(action);
        return plugin.execute(originMessage);
    }

}
