package com.mivorio.dev648448.app713859;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

	@Override
	public final void a(GlideBuilder builder) {
		// Prefers ARGB_8888 decoding, at four bytes per pixel.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
