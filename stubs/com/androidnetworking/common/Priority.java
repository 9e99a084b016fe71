// Stand-in for Fast Android Networking (com.androidnetworking, not served here): request
// priority. Here it sets the priority of the thread that runs the request.
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
