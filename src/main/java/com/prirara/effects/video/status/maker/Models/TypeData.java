package com.prirara.effects.video.status.maker.Models;

/**
 * The kind of a row in a video list.
 */
public class TypeData {
}
