package com.pritefen.entity;

/**
 * GIS用户
 */
public class GisUser {
}
