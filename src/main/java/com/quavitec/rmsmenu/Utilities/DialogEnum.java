/*
 * Declares eight plain enum constants, with no fields or behaviour.
 */
package com.quavitec.rmsmenu.Utilities;

public enum DialogEnum {
    ErrorMessage,ErrorType,DialogType,CategorySelected,SubCatogriesList,SubSubCatogriesList,SubCat,SubSubCat
}
