package com.htc.opensense.album.plugin;

/** Told by a plug-in when the host's account authentication is done. */
public interface IAuthenticationResult {
}
