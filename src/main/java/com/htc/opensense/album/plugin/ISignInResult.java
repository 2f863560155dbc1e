package com.htc.opensense.album.plugin;

/** Told by a plug-in when the host's account sign-in is done. */
public interface ISignInResult {
}
