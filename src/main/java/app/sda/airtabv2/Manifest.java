/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package app.sda.airtabv2;

 public final class Manifest {
     public static final class permission {
         public static final String C2D_MESSAGE = "app.sda.airtab.permission.C2D_MESSAGE";
     }
 }
