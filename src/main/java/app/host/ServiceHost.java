/*
 * Extends Declaration and Member, adding getters for a ScanConfig, a Renderer, a ListenerSet and a
 * Store.
 */
package app.host;

import config.ScanConfig;

import model.Declaration;
import model.Member;

import rendering.Renderer;

import storage.Store;

public interface ServiceHost
        extends Declaration, Member
{
    ScanConfig getCache();

    Renderer getRenderer();

    ListenerSet getPolicy();

    Store getStore();
}
