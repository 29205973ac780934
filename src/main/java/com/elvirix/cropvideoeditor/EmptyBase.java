/*
 * Declares an abstract class with no fields, constructors or methods.
 */
package com.elvirix.cropvideoeditor;

abstract class EmptyBase {
}
